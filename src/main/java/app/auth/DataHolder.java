package app.auth;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.r0_2;
import androidx.appcompat.app.z_2;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.IconCompat;

import com.google.common.base.f0_2;
import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import collection.CompactSet;
import app.compat.CompatHelper;
import content.ContentSource;
import crypto.CipherBase;
import crypto.CipherException;
import crypto.StreamCipher;
import digest.Md5Digest;
import dilithium.KeyParams;
import holder.AnimationHolder;
import notification.BuilderApi20;
import notification.BuilderApi21;
import notification.BuilderApi23;
import notification.BuilderApi24;
import notification.BuilderApi26;
import notification.BuilderApi28;
import notification.BuilderApi29;
import notification.BuilderApi31;
import notification.NotificationAction;
import notification.NotificationSpec;
import sha3.ShakeDigest;

/**
 * Its three untyped slots change meaning with variant, and each interface method casts them.
 * Calling a method on a holder built for another role throws ClassCastException. StreamCipher
 * methods need value to be an Md5Digest and aux and extra to be 64-byte pad arrays. ContentSource
 * methods need a Uri and a ClipDescription.
 */
public class DataHolder implements StreamCipher, ContentSource {
    public static DataHolder instance;
    /** Selects which role this holder plays (see the constructors and {@link #toString()}). */
    public final int variant;
    public Object value;
    public Object aux;
    public Object extra;

    public DataHolder(int i) {
        this.variant = i;
    }

    /** Rejection-samples 23-bit coefficients below 8380417 from the byte stream. */
    public static int sampleUniform(DataHolder dataHolder, int i, int i2, byte[] bArr, int i3) {
        int i4 = 0;
        int i5 = 0;
        while (i4 < i2) {
            int i6 = i5 + 3;
            // Stops when fewer than 3 bytes remain and returns how many coefficients were written,
            // so the caller can supply more bytes and resume from that count.
            if (i6 > i3) {
                return i4;
            }
            // Three bytes are read little-endian and the top bit is masked off, leaving 23 bits.
            // For example, 01 00 80 gives 0x800001, which masks to 1 and is accepted.
            int i7 = ((bArr[i5] & 255) | ((bArr[i5 + 1] & 255) << 8)) & 65535;
            int i8 = i5 + 2;
            int i9 = (bArr[i8] & 255) << 16;
            int i10 = i9 | i7;
            int i11 = i10 & 8388607;
            // Candidates of 8380417 or more are dropped, but their three bytes are still consumed.
            if (i11 < 8380417) {
                ((int[]) dataHolder.value)[i + i4] = i11;
                i4++;
            }
            i5 = i8 + 1;
        }
        return i4;
    }

    /** Reads two 4-bit candidates per byte and keeps those within the eta bound. */
    public static int unpackEta(DataHolder dataHolder, int i, int i2, byte[] bArr, int i3, int i4) {
        int i5 = 0;
        int i6 = 0;
        while (i5 < i2 && i6 < i3) {
            int i7 = i6 + 1;
            int i8 = bArr[i6] & 15;
            int i9 = 255 & bArr[i6];
            i6 = i7;
            int i10 = i9 >> 4;
            if (i4 == 2) {
                // For eta 2, nibbles 0..14 are kept and reduced mod 5 with (x*205)>>10, which
                // equals x/5 over that range. For example, 13 gives 2665>>10 = 2, so 13-10 = 3 and
                // the stored value is 2-3 = -1. Results lie in -2..2.
                if (i8 < 15) {
                    ((int[]) dataHolder.value)[i + i5] = 2 - (i8 - (((i8 * 205) >> 10) * 5));
                    i5++;
                }
                // The i5 < i2 check stops the high nibble from writing past the requested count.
                if (i10 < 15 && i5 < i2) {
                    ((int[]) dataHolder.value)[i + i5] = 2 - (i10 - (((i10 * 205) >> 10) * 5));
                    i5++;
                }
            } else if (i4 == 4) {
                // For eta 4, only 0..8 are kept, giving 4-x in -4..4. Any other eta keeps nothing,
                // so the bytes are consumed and 0 is returned.
                if (i8 < 9) {
                    ((int[]) dataHolder.value)[i + i5] = 4 - i8;
                    i5++;
                }
                if (i10 < 9 && i5 < i2) {
                    ((int[]) dataHolder.value)[i + i5] = 4 - i10;
                    i5++;
                }
            }
        }
        return i5;
    }

    /**
     * Inflates without attaching to the parent. Both views are required, and a missing one throws
     * with its resource name.
     */
    public static DataHolder inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.select_item, viewGroup, false);
        TextView textView = (TextView) CompatHelper.findViewInChildren(inflate, R.id.selectName);
        if (textView == null) {
            String resourceName = inflate.getResources().getResourceName(R.id.selectName);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        CardView cardView = (CardView) CompatHelper.findViewInChildren(inflate, R.id.selectStatus);
        if (cardView != null) {
            return new DataHolder((LinearLayout) inflate, 10, textView, cardView);
        }
        String resourceName2 = inflate.getResources().getResourceName(R.id.selectStatus);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
    }

    @Override // crypto.StreamCipher
    public void processByte(byte b) {
        ((Md5Digest) this.value).digest.update(b);
    }

    @Override // crypto.StreamCipher
    public byte[] finish() {
        // This is the outer HMAC step: finish the inner hash, feed the opad block, then hash the
        // inner result. The finally block re-primes with the ipad block even if hashing throws, so
        // the next message needs no new init.
        CipherBase cipherBase = (CipherBase) this.value;
        try {
            byte[] mac = ((Md5Digest) cipherBase).doFinal();
            ((Md5Digest) cipherBase).update((byte[]) this.extra);
            ((Md5Digest) cipherBase).digest.update(mac, 0, mac.length);
            return ((Md5Digest) cipherBase).doFinal();
        } finally {
            resetMac();
        }
    }

    @Override // content.ContentSource
    public Uri getUri() {
        return (Uri) this.value;
    }

    @Override // content.ContentSource
    public void clear() {
    }

    @Override // content.ContentSource
    public Uri getPreviewUri() {
        return (Uri) this.extra;
    }

    @Override // content.ContentSource
    public ClipDescription getDescription() {
        return (ClipDescription) this.aux;
    }

    @Override // content.ContentSource
    public Object getResult() {
        return null;
    }

    public DataHolder(Object obj, int i, Object obj2, Object obj3) {
        this.variant = i;
        this.value = obj;
        this.aux = obj2;
        this.extra = obj3;
    }

    public DataHolder(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.variant = 8;
        this.value = textView2;
        this.aux = textView3;
        this.extra = textView4;
    }

    public DataHolder(LinearLayout linearLayout, WebView webView, CardView cardView, ProgressBar progressBar, LinearLayout linearLayout2, ImageView imageView, LinearLayout linearLayout3, ImageView imageView2) {
        this.variant = 7;
        this.value = progressBar;
        this.aux = imageView;
        this.extra = imageView2;
    }

    public DataHolder(ConstraintLayout constraintLayout, TextView textView, ImageView imageView, TextView textView2) {
        this.variant = 6;
        this.value = textView;
        this.aux = imageView;
        this.extra = textView2;
    }

    /**
     * value holds the 256 coefficients that unpackEta and packEta work on. extra takes the hash
     * holder from the params for expandMask.
     */
    public DataHolder(KeyParams keyParams) {
        this.variant = 11;
        this.value = new int[256];
        this.aux = keyParams;
        this.extra = (z_2) keyParams.hash;
    }

    @Override // crypto.StreamCipher
    public void update(byte[] bArr, int i, int i2) {
        ((Md5Digest) this.value).digest.update(bArr, i, i2);
    }

    @Override // crypto.StreamCipher
    public void update(byte[] bArr) {
        ((Md5Digest) this.value).update(bArr);
    }

    @Override // crypto.StreamCipher
    public void init(byte[] bArr) throws CipherException {
        // Both pads are filled per HMAC: key bytes XOR 0x36 go to aux and key bytes XOR 0x5C go to
        // extra. Shorter keys are padded with the bare pad byte up to 64. Longer keys contribute
        // only their first 64 bytes. aux and extra must already be arrays of at least 64 bytes.
        if (bArr == null) {
            throw new CipherException("Missing key data");
        }
        int length = Math.min(bArr.length, 64);
        int i = 0;
        byte[] bArr2;
        byte[] bArr3;
        while (true) {
            bArr2 = (byte[]) this.extra;
            bArr3 = (byte[]) this.aux;
            if (i >= length) {
                break;
            }
            bArr3[i] = (byte) (bArr[i] ^ 54);
            bArr2[i] = (byte) (bArr[i] ^ 92);
            i++;
        }
        while (length < 64) {
            bArr3[length] = 54;
            bArr2[length] = 92;
            length++;
        }
        // Leaves the digest loaded with the inner pad, so update calls can follow directly.
        resetMac();
    }

    public DataHolder(Context context, LocationManager locationManager) {
        this.variant = 1;
        this.extra = new r0_2();
        this.value = context;
        this.aux = locationManager;
    }

    public DataHolder(String str) {
        this.variant = 4;
        AnimationHolder animationHolder = new AnimationHolder();
        this.extra = animationHolder;
        this.aux = animationHolder;
        this.value = str;
    }

    public DataHolder(String str, char[] cArr) {
        this.variant = 0;
        this.value = str;
        // The characters are copied, so later changes to the caller's array do not reach this
        // holder.
        this.extra = Arrays.copyOf(cArr, cArr.length);
        this.aux = null;
    }

    public boolean isEmpty() {
        // True only when both the name and the characters are empty. Throws if value is not a
        // String.
        return ((String) this.value).isEmpty() && ((char[]) this.extra).length == 0;
    }

    /**
     * Stores eta minus each coefficient, so every packed value lies in 0..2*eta. For eta 2, each
     * value takes 3 bits and 8 coefficients fill 3 bytes, 96 bytes from offset i; coefficient -1
     * packs as 3. For eta 4, each value takes 4 bits, two per byte with the low nibble first, 128
     * bytes. Any other eta throws before writing.
     */
    public void packEta(int i, byte[] bArr) {
        byte[] bArr2 = new byte[8];
        KeyParams keyParams = (KeyParams) this.aux;
        int i2 = keyParams.eta;
        int i3 = keyParams.eta;
        if (i2 == 2) {
            for (int i5 = 0; i5 < 32; i5++) {
                int i6 = i5 * 8;
                bArr2[0] = (byte) (i3 - ((int[]) this.value)[i6]);
                bArr2[1] = (byte) (i3 - ((int[]) this.value)[i6 + 1]);
                bArr2[2] = (byte) (i3 - ((int[]) this.value)[i6 + 2]);
                bArr2[3] = (byte) (i3 - ((int[]) this.value)[i6 + 3]);
                bArr2[4] = (byte) (i3 - ((int[]) this.value)[i6 + 4]);
                bArr2[5] = (byte) (i3 - ((int[]) this.value)[i6 + 5]);
                bArr2[6] = (byte) (i3 - ((int[]) this.value)[i6 + 6]);
                bArr2[7] = (byte) (i3 - ((int[]) this.value)[i6 + 7]);
                int i7 = (i5 * 3) + i;
                bArr[i7] = (byte) ((bArr2[0] | (bArr2[1] << 3) | (bArr2[2] << 6)) & 255);
                // bArr2[2] >> 2 carries the third value's top bit across the byte boundary.
                // bArr2[5] >> 1 on the next line does the same for the sixth value.
                bArr[i7 + 1] = (byte) ((bArr2[2] >> 2) | (bArr2[3] << 1) | (bArr2[4] << 4) | (bArr2[5] << 7));
                bArr[i7 + 2] = (byte) ((bArr2[7] << 5) | ((bArr2[6] << 2) | (bArr2[5] >> 1)));
            }
            return;
        }
        if (i2 != 4) {
            throw new RuntimeException("Eta needs to be 2 or 4!");
        } else {
            for (int i8 = 0; i8 < 128; i8++) {
                int i9 = i8 * 2;
                bArr2[0] = (byte) (i3 - ((int[]) this.value)[i9]);
                bArr2[1] = (byte) (i3 - ((int[]) this.value)[i9 + 1]);
                bArr[i + i8] = (byte) (bArr2[0] | (bArr2[1] << 4));
            }
        }
    }

    /**
     * Restarts the digest and feeds the inner pad, the state every new message must begin from.
     */
    public void resetMac() {
        Md5Digest md5Digest = (Md5Digest) this.value;
        md5Digest.digest.reset();
        byte[] bArr = (byte[]) this.aux;
        md5Digest.digest.update(bArr, 0, bArr.length);
    }

    /**
     * After a reset, absorbs the seed and then the 2-byte little-endian nonce, so no earlier input
     * leaks in. The first squeeze takes 136 bytes for eta 2 or 272 for eta 4. Each later round
     * squeezes 136 more and fills from the current count until all 256 coefficients are set.
     */
    public void expandMask(byte[] bArr, short s) {
        final int bytesNeeded;
        int unpackEta;
        int i = ((KeyParams) this.aux).eta;
        z_2 hashHolder = (z_2) this.extra;
        if (i == 2) {
            bytesNeeded = 136;
        } else if (i == 4) {
            bytesNeeded = 272;
        } else {
            throw new RuntimeException("Wrong Dilithium Eta!");
        }
        byte[] bArr2 = new byte[bytesNeeded];
        ShakeDigest shakeDigest = (ShakeDigest) hashHolder.f;
        shakeDigest.reset();
        byte[] bArr3 = {(byte) s, (byte) (s >> 8)};
        shakeDigest.update(bArr, 0, bArr.length);
        shakeDigest.update(bArr3, 0, 2);
        shakeDigest.squeeze(0, bytesNeeded, bArr2);
        int unpackEta2 = unpackEta(this, 0, 256, bArr2, bytesNeeded, i);
        while (unpackEta2 < 256) {
            shakeDigest.squeeze(0, 136, bArr2);
            unpackEta = unpackEta(this, unpackEta2, 256 - unpackEta2, bArr2, 136, i);
            unpackEta2 += unpackEta;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb;
        switch (this.variant) {
            case 0:
                // Variant 0 prints as value@aux.
                StringBuilder sb2 = new StringBuilder("AuthenticationContext[");
                sb2.append((String) this.value);
                sb2.append('@');
                sb2.append((String) this.aux);
                sb2.append(']');
                return sb2.toString();
            case 11:
                // Variant 11 lists every coefficient, separated by commas.
                StringBuffer stringBuffer = new StringBuffer("[");
                for (int i = 0; i < ((int[]) this.value).length; i++) {
                    stringBuffer.append(((int[]) this.value)[i]);
                    if (i != ((int[]) this.value).length - 1) {
                        stringBuffer.append(", ");
                    }
                }
                stringBuffer.append("]");
                return stringBuffer.toString();
            case 3:
            case 10:
            default:
                return super.toString();
            case 4:
                sb = new StringBuilder(32);
                sb.append((String) this.value);
                sb.append('{');
                // The head node in aux is skipped and printing starts at its successor. Entries
                // with a null key print the value alone.
                AnimationHolder animationHolder = (AnimationHolder) ((AnimationHolder) this.aux).next;
                String str = "";
                while (animationHolder != null) {
                    Object obj = animationHolder.value;
                    boolean z = animationHolder instanceof f0_2;
                    sb.append(str);
                    Object obj2 = animationHolder.key;
                    String str2 = (String) obj2;
                    if (str2 != null) {
                        sb.append(str2);
                        sb.append('=');
                    }
                    // The value is wrapped so deepToString handles primitive and nested arrays
                    // alike, then the outer brackets are cut off. For example, int[]{1, 2} becomes
                    // "[[1, 2]]" and then "[1, 2]".
                    if (obj != null && obj.getClass().isArray()) {
                        final String deepToString = Arrays.deepToString(new Object[]{obj});
                        sb.append(deepToString, 1, deepToString.length() - 1);
                    } else {
                        sb.append(obj);
                    }
                    animationHolder = (AnimationHolder) animationHolder.next;
                    str = ", ";
                }
                sb.append('}');
                return sb.toString();
        }
    }

    /**
     * Copies spec.notification and then the spec fields onto a platform builder. The API level
     * decides which helper sets each feature.
     */
    public DataHolder(NotificationSpec spec) {
        this.variant = 3;
        this.extra = new ArrayList();
        this.extra = new Bundle();
        this.aux = spec;
        Context context = spec.context;
        if (Build.VERSION.SDK_INT >= 26) {
            this.value = BuilderApi26.createBuilder(context, spec.channelId);
        } else {
            Context context2 = spec.context;
            this.value = new Notification.Builder(context2);
        }
        Notification notification = spec.notification;
        ((Notification.Builder) this.value).setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0).setAutoCancel((notification.flags & 16) != 0).setDefaults(notification.defaults).setContentTitle(spec.contentTitle).setContentText(spec.contentText).setContentInfo(null).setContentIntent(spec.contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & 128) != 0).setNumber(0).setProgress(spec.progressMax, spec.progress, spec.progressIndeterminate);
        // Below API 23 the builder takes only a Bitmap large icon. Only bitmap-backed icon kinds
        // convert; any other kind throws IllegalStateException.
        if (Build.VERSION.SDK_INT < 23) {
            Notification.Builder builder = (Notification.Builder) this.value;
            IconCompat iconCompat = spec.largeIcon;
            Bitmap bitmap = null;
            if (iconCompat != null) {
                if (iconCompat.a == -1 && Build.VERSION.SDK_INT >= 23) {
                    Object obj = iconCompat.b;
                    if (obj instanceof Bitmap) {
                        bitmap = (Bitmap) obj;
                    }
                } else {
                    int i = iconCompat.a;
                    if (i == 1) {
                        bitmap = (Bitmap) iconCompat.b;
                    } else if (i == 5) {
                        bitmap = IconCompat.b((Bitmap) iconCompat.b, true);
                    } else {
                        throw new IllegalStateException("called getBitmap() on " + iconCompat);
                    }
                }
            }
            builder.setLargeIcon(bitmap);
        } else {
            Notification.Builder builder2 = (Notification.Builder) this.value;
            IconCompat iconCompat2 = spec.largeIcon;
            BuilderApi23.setLargeIcon(builder2, iconCompat2 == null ? null : iconCompat2.h(spec.context));
        }
        ((Notification.Builder) this.value).setSubText(spec.subText).setUsesChronometer(spec.usesChronometer).setPriority(spec.priority);
        Iterator it = spec.actions.iterator();
        while (it.hasNext()) {
            NotificationAction action = (NotificationAction) it.next();
            int i2 = Build.VERSION.SDK_INT;
            // A resource-only icon is turned into an IconCompat once and cached on the action.
            if (action.icon == null) {
                int i3 = action.iconRes;
                if (i3 != 0) {
                    action.icon = IconCompat.c(null, "", i3);
                }
            }
            IconCompat iconCompat3 = action.icon;
            PendingIntent pendingIntent = action.actionIntent;
            CharSequence charSequence = action.title;
            Notification.Action.Builder actionBuilder = i2 >= 23 ? BuilderApi23.createActionBuilder(iconCompat3 != null ? iconCompat3.h(null) : null, charSequence, pendingIntent) : BuilderApi20.createActionBuilder(iconCompat3 != null ? iconCompat3.d() : 0, charSequence, pendingIntent);
            Bundle bundle = action.extras;
            // The extras are copied, so the keys added below leave the action's own bundle
            // unchanged.
            Bundle bundle2 = bundle != null ? new Bundle(bundle) : new Bundle();
            boolean z2 = action.allowGeneratedReplies;
            // The flag is written both to the extras and, from API 24, to the builder, so older
            // readers still see it.
            bundle2.putBoolean("android.support.allowGeneratedReplies", z2);
            if (Build.VERSION.SDK_INT >= 24) {
                BuilderApi24.setAllowGeneratedReplies(actionBuilder, z2);
            }
            bundle2.putInt("android.support.action.semanticAction", 0);
            if (Build.VERSION.SDK_INT >= 28) {
                BuilderApi28.setSemanticAction(actionBuilder, 0);
            }
            if (Build.VERSION.SDK_INT >= 29) {
                BuilderApi29.setContextual(actionBuilder, false);
            }
            if (Build.VERSION.SDK_INT >= 31) {
                BuilderApi31.setAuthenticationRequired(actionBuilder, false);
            }
            bundle2.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
            BuilderApi20.addExtras(actionBuilder, bundle2);
            BuilderApi20.addAction((Notification.Builder) this.value, BuilderApi20.build(actionBuilder));
        }
        Bundle bundle3 = spec.extras;
        if (bundle3 != null) {
            ((Bundle) this.extra).putAll(bundle3);
        }
        int i4 = Build.VERSION.SDK_INT;
        ((Notification.Builder) this.value).setShowWhen(spec.showWhen);
        BuilderApi20.setLocalOnly((Notification.Builder) this.value, false);
        BuilderApi20.setGroup((Notification.Builder) this.value, spec.groupKey);
        BuilderApi20.setSortKey((Notification.Builder) this.value, null);
        BuilderApi20.setGroupSummary((Notification.Builder) this.value, false);
        BuilderApi21.setCategory((Notification.Builder) this.value, null);
        BuilderApi21.setColor((Notification.Builder) this.value, spec.color);
        BuilderApi21.setVisibility((Notification.Builder) this.value, spec.visibility);
        BuilderApi21.setPublicVersion((Notification.Builder) this.value, null);
        BuilderApi21.setSound((Notification.Builder) this.value, notification.sound, notification.audioAttributes);
        ArrayList arrayList = spec.people;
        ArrayList list = spec.persons;
        // Below API 28, person entries are merged into the people list. Person-derived entries are
        // added first, through a CompactSet sized for both lists.
        if (i4 < 28) {
            ArrayList arrayList2;
            if (list == null) {
                arrayList2 = null;
            } else {
                arrayList2 = new ArrayList(list.size());
                Iterator it2 = list.iterator();
                if (it2.hasNext()) {
                    android.support.v4.media.c_2.z(it2.next());
                    throw null;
                }
            }
            if (arrayList2 != null) {
                if (arrayList != null) {
                    int size = arrayList2.size();
                    CompactSet compactSet = new CompactSet(arrayList.size() + size);
                    compactSet.addAll(arrayList2);
                    compactSet.addAll(arrayList);
                    arrayList = new ArrayList(compactSet);
                } else {
                    arrayList = arrayList2;
                }
            }
        }
        if (arrayList != null && !arrayList.isEmpty()) {
            Iterator it3 = arrayList.iterator();
            while (it3.hasNext()) {
                BuilderApi21.addPerson((Notification.Builder) this.value, (String) it3.next());
            }
        }
        ArrayList arrayList3 = spec.invisibleActions;
        if (arrayList3.size() > 0) {
            if (spec.extras == null) {
                spec.extras = new Bundle();
            }
            // Invisible actions go under the car extensions bundle, one sub-bundle per action
            // keyed by its index ("0", "1", ...). The spec's extension bundle is written back, and
            // a copy goes into this holder's own bundle.
            Bundle bundle4 = spec.extras.getBundle("android.car.EXTENSIONS");
            if (bundle4 == null) {
                bundle4 = new Bundle();
            }
            Bundle bundle5 = new Bundle(bundle4);
            Bundle bundle6 = new Bundle();
            for (int i5 = 0; i5 < arrayList3.size(); i5++) {
                String num = Integer.toString(i5);
                NotificationAction action2 = (NotificationAction) arrayList3.get(i5);
                Bundle bundle7 = new Bundle();
                if (action2.icon == null) {
                    int i = action2.iconRes;
                    if (i != 0) {
                        action2.icon = IconCompat.c(null, "", i);
                    }
                }
                IconCompat iconCompat4 = action2.icon;
                bundle7.putInt("icon", iconCompat4 != null ? iconCompat4.d() : 0);
                bundle7.putCharSequence("title", action2.title);
                bundle7.putParcelable("actionIntent", action2.actionIntent);
                Bundle bundle8 = action2.extras;
                Bundle bundle9 = bundle8 != null ? new Bundle(bundle8) : new Bundle();
                bundle9.putBoolean("android.support.allowGeneratedReplies", action2.allowGeneratedReplies);
                bundle7.putBundle("extras", bundle9);
                bundle7.putParcelableArray("remoteInputs", null);
                bundle7.putBoolean("showsUserInterface", action2.showsUserInterface);
                bundle7.putInt("semanticAction", 0);
                bundle6.putBundle(num, bundle7);
            }
            bundle4.putBundle("invisible_actions", bundle6);
            bundle5.putBundle("invisible_actions", bundle6);
            if (spec.extras == null) {
                spec.extras = new Bundle();
            }
            spec.extras.putBundle("android.car.EXTENSIONS", bundle4);
            ((Bundle) this.extra).putBundle("android.car.EXTENSIONS", bundle5);
        }
        // From API 24, spec.extras is set on the builder as a whole.
        if (Build.VERSION.SDK_INT >= 24) {
            ((Notification.Builder) this.value).setExtras(spec.extras);
            BuilderApi24.setRemoteInputHistory((Notification.Builder) this.value, null);
        }
        int i6 = Build.VERSION.SDK_INT;
        if (i6 >= 26) {
            BuilderApi26.setBadgeIconType((Notification.Builder) this.value, spec.badgeIconType);
            BuilderApi26.setSettingsText((Notification.Builder) this.value, null);
            BuilderApi26.setShortcutId((Notification.Builder) this.value, null);
            BuilderApi26.setTimeoutAfter((Notification.Builder) this.value, 0L);
            BuilderApi26.setGroupAlertBehavior((Notification.Builder) this.value, 0);
            // Colorization is applied only when set explicitly; otherwise the platform default
            // stays.
            if (spec.colorizedSet) {
                BuilderApi26.setColorized((Notification.Builder) this.value, spec.colorized);
            }
            // When a channel is named on API 26+, per-notification sound, defaults, lights and
            // vibration are cleared, because the channel governs them.
            if (!TextUtils.isEmpty(spec.channelId)) {
                ((Notification.Builder) this.value).setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (i6 >= 28) {
            Iterator it4 = list.iterator();
            if (it4.hasNext()) {
                android.support.v4.media.c_2.z(it4.next());
                throw null;
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            BuilderApi29.setAllowSystemGeneratedContextualActions((Notification.Builder) this.value, spec.allowSystemGeneratedContextualActions);
            BuilderApi29.setBubbleMetadata((Notification.Builder) this.value, null);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            int foregroundServiceBehavior = spec.foregroundServiceBehavior;
            // Zero leaves the platform's default behaviour.
            if (foregroundServiceBehavior != 0) {
                BuilderApi31.setForegroundServiceBehavior((Notification.Builder) this.value, foregroundServiceBehavior);
            }
        }
    }

    /**
     * A CopyOnWriteArrayList lets the list be iterated while entries are added or removed.
     */
    public DataHolder(Runnable runnable) {
        this.variant = 2;
        this.aux = new CopyOnWriteArrayList();
        this.extra = new HashMap();
        this.value = runnable;
    }
}
