/*
 * Drives an expandable option menu from a JSON array, where each array element is a group row and
 * the objects in its "select" array are that group's child rows. Every expand or collapse rotates
 * the group's arrow, collapses the group that was open before, and scrolls to the group. Then,
 * depending on the stored "indexMenu" number, it may start an action such as a login request, an
 * info, buy, pay or contact panel, a protocol dialog or an update check. Child rows turn green
 * when their "value" equals the matching stored setting. State shared across calls is
 * selectedGroup, the panel bindings cached on AboutPanels, and handler message 9.
 */
package app.focus;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SixViews;
import androidx.cardview.widget.CardView;
import androidx.emoji2.text.AppSettings;
import androidx.recyclerview.widget.RecyclerView;

import app.about.AboutPanels;
import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;
import app.adapter.FocusChangeListener;
import app.auth.DataHolder;
import app.binding.IconTextRowBinding;
import app.binding.InfoPanelBinding;
import app.binding.PayPanelBinding;
import app.binding.TextResultCallback;
import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.TaskRunner;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.ButtonActionListener;
import app.channel.ui.ClickHandler;
import app.channel.ui.RemoteKeyListener;
import app.compat.CompatHelper;
import app.date.FileUtils;
import app.dialog.CommonHelpers;
import app.dialog.SettingsCheckedListener;
import app.dialog.TextRunnable;
import app.dialog.FontSettingsPage;
import app.network.HttpClientUtils;
import app.overlay.AccountManager;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;
import app.overlay.UiTask;
import app.panel.AppTask;
import app.purchase.AnimationHolder;
import ui2.OptionMenu;

import chen.you.expandable.ExpandableCallbacks;
import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;
import com.player.torlanex.protobuf.AccountData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Group rows are held by ChildViewHolder and child rows by GroupViewHolder, and every bind and
 * expand callback casts to that pairing. Changing the holder class one factory returns means
 * changing the matching casts as well.
 */
public final class OptionMenuAdapter extends ExpandableCallbacks {
    /**
     * Group position from the last expand or collapse. onGroupExpandChanged reads it before
     * overwriting it to find the group to collapse, and treats -1 as no such group. An int field
     * with no initializer starts at 0, not -1.
     */
    public int selectedGroup;
    /**
     * Menu model read by every count, id and bind method. A group object has "name" and an
     * optional "select" array. A child object has "name" and "value" and may carry "menu". It must
     * be assigned before the list asks for counts, because nothing here checks it for null.
     */
    public JSONArray menuItems;

    @Override
    public final int getGroupCount() {
        return this.menuItems.size();
    }

    @Override
    public final int getChildCount(int groupPos) {
        final JSONObject jsonObject = this.menuItems.getJSONObject(groupPos);
        // The containsKey test keeps size() from being called on the null that fastjson's
        // getJSONArray returns for a missing key.
        if (jsonObject.containsKey("select")) {
            return jsonObject.getJSONArray("select").size();
        }
        return 0;
    }

    @Override
    public final long getGroupId(int groupPos) {
        return this.menuItems.getJSONObject(groupPos).hashCode();
    }

    @Override
    public final long getChildId(int groupPos, int childPos) {
        return this.menuItems.getJSONObject(groupPos).getJSONArray("select").getJSONObject(childPos).hashCode();
    }

    @Override
    public final chen.you.expandable.GroupViewHolder createGroupViewHolder(final ViewGroup viewGroup) {
        final View view = CommonHelpers.inflateView(viewGroup, R.layout.option_item, viewGroup, false);
        // id always names the view about to be looked up. If a lookup returns null, the exception
        // below reports that exact resource; a layout without the title view, for example, fails
        // naming R.id.optionName.
        int id = R.id.optionArrow;
        final ImageView arrow = (ImageView) CompatHelper.findViewInChildren(view, R.id.optionArrow);
        if (arrow != null) {
            id = R.id.optionName;
            final TextView name = (TextView) CompatHelper.findViewInChildren(view, R.id.optionName);
            if (name != null) {
                // The inflated root is cast to LinearLayout, and both the holder and the binding
                // wrap that same root.
                final LinearLayout root = (LinearLayout) view;
                final IconTextRowBinding binding = new IconTextRowBinding(root, arrow, name);
                final ChildViewHolder groupViewHolder = new ChildViewHolder(root);
                groupViewHolder.binding = binding;
                // Focus changes on the row go to a MenuFocusListener. Remote key presses go to a
                // DpadKeyListener, which gets this adapter and the holder.
                root.setOnFocusChangeListener(new MenuFocusListener(root, 2));
                root.setOnKeyListener(new DpadKeyListener(this, groupViewHolder, 3));
                return groupViewHolder;
            }
        }
        // Reached only when one of the lookups above found nothing. getResourceName turns the
        // tracked id into its readable resource name for the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onGroupExpandChanged(final chen.you.expandable.GroupViewHolder groupViewHolder, final int groupPos, final boolean b) {
        final int gone = 8;
        // The cast holds because createGroupViewHolder only ever returns ChildViewHolder
        // instances.
        final ChildViewHolder groupViewHolder2 = (ChildViewHolder) groupViewHolder;
        // Pending message 9 is cancelled here and queued again at the end of this method. So every
        // expand change pushes that message back to 10 seconds after the latest one.
        MainActivity.handler.removeMessages(9);
        final ImageView arrow = groupViewHolder2.binding.icon;
        final Property property = View.ROTATION;
        // The arrow turns to 90 degrees when expanded and back to 0 when collapsed, over 100 ms.
        // With only one value given, ObjectAnimator starts from the arrow's current rotation, so a
        // quick second toggle continues from wherever the first stopped.
        ObjectAnimator.ofFloat(arrow, property, new float[]{b ? 90.0f : 0.0f}).setDuration(100L).start();
        // The previous position is read before selectedGroup is updated below. Moving that update
        // above this line would make the comparison always equal, and no group would ever be
        // collapsed.
        final int previousGroup = this.selectedGroup;
        // collapse the group that was open before
        if (previousGroup != -1 && previousGroup != groupPos) {
            // The list comes from the static JsonUtils.optionBinding rather than from the holder.
            // That binding must hold the list this adapter is attached to for the collapse to
            // reach the right group.
            final ExpandableRecyclerView expandableRecyclerView = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
            expandableRecyclerView.collapseGroup(previousGroup);
            // When getGroupInfo gives null, only the collapse call above has run and no arrow is
            // reset.
            final ExpandableRecyclerView.GroupInfo groupInfo = expandableRecyclerView.getGroupInfo(previousGroup);
            if (groupInfo != null) {
                // If the previous group's row is bound to a group row holder, its arrow is turned
                // back to 0 degrees. If there is no such holder, no row view exists to animate, so
                // the adapter's own call is made with false instead.
                final RecyclerView.ViewHolder holder = expandableRecyclerView.findViewHolderForAdapterPosition(groupInfo.flatPosition);
                // Only a currently bound row has a holder here. The instanceof test also passes
                // over a child-row holder found at that flat position.
                if (holder instanceof ChildViewHolder) {
                    ObjectAnimator.ofFloat(((ChildViewHolder) holder).binding.icon, property, new float[]{0.0f}).setDuration(100L).start();
                }
                else {
                    ((OptionMenuAdapter) expandableRecyclerView.getExpandableAdapter()).notifyGroupChanged(previousGroup, false);
                }
            }
        }
        // Scrolls the menu to the group just toggled, whether it opened or closed.
        OptionMenu.scrollTo(groupPos, new org.apache.commons.net.ftp.a_2(9));
        this.selectedGroup = groupPos;
        // indexMenu selects which menu this list is showing and is read with 0 passed alongside
        // the key. Only menus 5, 6 and 8 act here: menu 5 on group 2, menu 6 on groups 0 to 5, and
        // menu 8 on groups 0 to 7. Any other value only animates, collapses and scrolls.
        final int indexMenu = MainActivity.settings.getInt(0, "indexMenu");
        if (indexMenu != 5) {
            if (indexMenu != 6) {
                // The menu 8 test sits inside the checks for 5 and 6, so at most one menu branch
                // runs for a given indexMenu.
                if (indexMenu == 8) {
                    // Every menu 8 group closes the menus first, including positions above 7 that
                    // have no action.
                    JsonUtils.closeMenus();
                    // Stays null unless group 1 finds a device entry. Its value is then passed to
                    // the ClickHandler set on the device panel.
                    String deviceId = null;
                    switch (groupPos) {
                        case 0: {
                            // Login runs only when both a stored mail and a stored password are
                            // non-empty; if either is empty, the login screen opens instead.
                            // accountLevel is reset to 0 before the request is sent.
                            final AccountData.Account account = AccountManager.loadAccount();
                            final String mail = account.getMail();
                            final String pswd = account.getPswd();
                            if (!TextUtils.isEmpty(mail) && !TextUtils.isEmpty(pswd)) {
                                MainActivity.accountLevel = 0;
                                final AccountData.Account account1 = AccountManager.loadAccount();
                                final String mail1 = account1.getMail();
                                final String pswd1 = account1.getPswd();
                                if (!TextUtils.isEmpty(mail1) && !TextUtils.isEmpty(pswd1)) {
                                    // The request body carries the device fingerprint under "did"
                                    // together with the stored mail and password. The loading
                                    // dialog is shown before the call is made.
                                    final JSONObject object = new JSONObject();
                                    object.put("did", FieldElement.getDeviceFingerprint());
                                    object.put("mail", mail1);
                                    object.put("pswd", pswd1);
                                    LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.AccountLayout_logging));
                                    HttpClientUtils.accountRequest(object);
                                    break;
                                }
                                // Reached only if the second load returns an empty mail or
                                // password even though the first load did not.
                                AccountManager.showLogin();
                                break;
                            }
                            // Reached when the first stored pair has an empty mail or password.
                            AccountManager.showLogin();
                            break;
                        }
                        case 1: {
                            // Each panel binding lives in a static field on AboutPanels. A panel
                            // is inflated once and then reused on later openings for as long as
                            // that field holds it.
                            final InfoPanelBinding deviceInfo = AboutPanels.deviceInfo;
                            deviceBinding: {
                                // A null field means either the first opening or an earlier
                                // attempt that threw before the binding was stored.
                                if (deviceInfo == null) {
                                    // Inflated with a null parent and not attached, because
                                    // OverlayUtils places the panel when it is shown below.
                                    final View view = MainActivity.instance.getLayoutInflater()
                                            .inflate(R.layout.layout_device_info, null, false);
                                    // Same pattern as the group row: id follows each of the nine
                                    // lookups, so a missing view such as R.id.version is named in
                                    // the exception. All nine must succeed to reach the labelled
                                    // break.
                                    int id = R.id.abis;
                                    final TextView abis = (TextView) CompatHelper.findViewInChildren(view, R.id.abis);
                                    if (abis != null) {
                                        id = R.id.account;
                                        final TextView account = (TextView) CompatHelper.findViewInChildren(view, R.id.account);
                                        if (account != null) {
                                            id = R.id.android;
                                            final TextView androidVersion = (TextView) CompatHelper.findViewInChildren(view, R.id.android);
                                            if (androidVersion != null) {
                                                id = R.id.device;
                                                final TextView deviceName = (TextView) CompatHelper.findViewInChildren(view, R.id.device);
                                                if (deviceName != null) {
                                                    id = R.id.deviceCode;
                                                    final ImageView codeImage = (ImageView) CompatHelper.findViewInChildren(view, R.id.deviceCode);
                                                    if (codeImage != null) {
                                                        id = R.id.deviceInfoClose;
                                                        final LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(view,
                                                                R.id.deviceInfoClose);
                                                        if (close != null) {
                                                            id = R.id.deviceInfoCloseImageView;
                                                            final ImageView closeImage = (ImageView) CompatHelper.findViewInChildren(view,
                                                                    R.id.deviceInfoCloseImageView);
                                                            if (closeImage != null) {
                                                                id = R.id.deviceLinearLayout;
                                                                final LinearLayout deviceLayout = (LinearLayout) CompatHelper.findViewInChildren(view,
                                                                        R.id.deviceLinearLayout);
                                                                if (deviceLayout != null) {
                                                                    id = R.id.version;
                                                                    final TextView version = (TextView) CompatHelper.findViewInChildren(view,
                                                                            R.id.version);
                                                                    if (version != null) {
                                                                        // The binding is stored before the panel is shown.
                                                                        // break deviceBinding skips both the throw and the
                                                                        // overlay removal below, since a newly inflated view
                                                                        // has never been placed.
                                                                        AboutPanels.deviceInfo = new InfoPanelBinding((LinearLayout) view, abis,
                                                                                account, androidVersion, deviceName, codeImage, close,
                                                                                closeImage, deviceLayout, version);
                                                                        break deviceBinding;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shared exit for every failed lookup in the device layout.
                                    // The field stays null, so the next opening inflates and
                                    // checks the layout again.
                                    final String resourceName = view.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat(resourceName));
                                }
                                // A cached panel is taken off the overlay before being shown
                                // again, so reopening the entry reuses one view instead of placing
                                // it a second time.
                                OverlayUtils.removeOverlayView((LinearLayout) deviceInfo.sixthView);
                            }
                            ((LinearLayout) AboutPanels.deviceInfo.eighthView).setOnClickListener(new ButtonActionListener(8));
                            ((LinearLayout) AboutPanels.deviceInfo.eighthView).post(new TaskRunner(25));
                            ((LinearLayout) AboutPanels.deviceInfo.eighthView).setOnFocusChangeListener(new FocusChangeListener(11));
                            // From here on the code reads AboutPanels.deviceInfo rather than the
                            // local, because on the first opening the local is still null.
                            OverlayUtils.showCenteredView((LinearLayout) AboutPanels.deviceInfo.sixthView);
                            ViewUtils.animateIn((LinearLayout) AboutPanels.deviceInfo.sixthView);
                            // An empty object means no device entry. In that case the panel shows
                            // the not-logged-in and demo texts and hides the QR image with GONE
                            // (8). Otherwise the "device" string is shown and also encoded as a QR
                            // code.
                            final JSONObject object = ChannelStore.getDeviceInfo();
                            if (object.isEmpty()) {
                                AboutPanels.deviceInfo.fourthLine.setText(MainActivity.instance.getString(R.string.AboutLayout_not_logged));
                                ((ImageView) AboutPanels.deviceInfo.seventhView).setVisibility(8);
                                AboutPanels.deviceInfo.secondLine.setText(MainActivity.instance.getString(R.string.AboutLayout_demo_version));
                            }
                            else {
                                // The "device" string becomes both the QR content and the device
                                // line text.
                                deviceId = object.getString("device");
                                // The QR bitmap is square, with both sides taken from the dp_100
                                // dimension cut to whole pixels.
                                final Bitmap bitmap = CoreFunction.createQrCode((int) ViewUtils.getDimension(R.dimen.dp_100),
                                        (int) ViewUtils.getDimension(R.dimen.dp_100), deviceId);
                                // If no QR bitmap is made, the whole switch is left here. The
                                // Android release line, the remaining text lines and the click
                                // handler on tenthView are then not set on this opening, and a
                                // reused panel keeps its earlier values.
                                if (bitmap == null) {
                                    break;
                                }
                                ((ImageView) AboutPanels.deviceInfo.seventhView).setVisibility(0);
                                ((ImageView) AboutPanels.deviceInfo.seventhView).setImageBitmap(bitmap);
                                AboutPanels.deviceInfo.fourthLine.setText(deviceId);
                                // The "authorized" text replaces the demo label only when that key
                                // is present.
                                if (object.containsKey("authorized")) {
                                    AboutPanels.deviceInfo.secondLine.setText(object.getString("authorized"));
                                }
                                else {
                                    AboutPanels.deviceInfo.secondLine.setText(MainActivity.instance.getString(R.string.AboutLayout_demo_version));
                                }
                            }
                            // Build.VERSION.RELEASE is the user-visible Android release string.
                            AboutPanels.deviceInfo.thirdLine.setText(Build.VERSION.RELEASE);
                            AboutPanels.deviceInfo.fifthLine.setText("1.2.3");
                            AboutPanels.deviceInfo.firstLine.setText(MainActivity.instance.getString(R.string.DeviceUtils_32_bit));
                            ((LinearLayout) AboutPanels.deviceInfo.tenthView).setOnClickListener(new ClickHandler(deviceId, 1));
                            break;
                        }
                        case 2: {
                            // The network panel follows the same cache, remove and show steps as
                            // the device panel.
                            final InfoPanelBinding networkInfo = AboutPanels.networkInfo;
                            networkBinding: {
                                if (networkInfo == null) {
                                    final View view = MainActivity.instance.getLayoutInflater()
                                            .inflate(R.layout.layout_network_info, null, false);
                                    int id = R.id.networkDNS;
                                    // Nine lookups with the same tracked id; a null at any of them
                                    // ends at the throw naming that resource.
                                    final TextView dns = (TextView) CompatHelper.findViewInChildren(view, R.id.networkDNS);
                                    if (dns != null) {
                                        id = R.id.networkIPv4;
                                        final TextView ipv4 = (TextView) CompatHelper.findViewInChildren(view, R.id.networkIPv4);
                                        if (ipv4 != null) {
                                            id = R.id.networkIPv6;
                                            final TextView ipv6 = (TextView) CompatHelper.findViewInChildren(view, R.id.networkIPv6);
                                            if (ipv6 != null) {
                                                id = R.id.networkInfoClose;
                                                final LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(view,
                                                        R.id.networkInfoClose);
                                                if (close != null) {
                                                    id = R.id.networkInfoCloseImageView;
                                                    final ImageView closeImage = (ImageView) CompatHelper.findViewInChildren(view,
                                                            R.id.networkInfoCloseImageView);
                                                    if (closeImage != null) {
                                                        id = R.id.networkLocal;
                                                        final TextView local = (TextView) CompatHelper.findViewInChildren(view,
                                                                R.id.networkLocal);
                                                        if (local != null) {
                                                            id = R.id.networkName;
                                                            final TextView name = (TextView) CompatHelper.findViewInChildren(view,
                                                                    R.id.networkName);
                                                            if (name != null) {
                                                                id = R.id.networkState;
                                                                final TextView state = (TextView) CompatHelper.findViewInChildren(view,
                                                                        R.id.networkState);
                                                                if (state != null) {
                                                                    id = R.id.networkType;
                                                                    final TextView type = (TextView) CompatHelper.findViewInChildren(view,
                                                                            R.id.networkType);
                                                                    if (type != null) {
                                                                        AboutPanels.networkInfo = new InfoPanelBinding((LinearLayout) view, dns,
                                                                                ipv4, ipv6, close, closeImage, local,
                                                                                name, state, type);
                                                                        break networkBinding;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    final String resourceName = view.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat(resourceName));
                                }
                                OverlayUtils.removeOverlayView((LinearLayout) networkInfo.eighthView);
                            }
                            // The panel is shown before the network is read, so it appears even
                            // when there is no active network.
                            OverlayUtils.showCenteredView((LinearLayout) AboutPanels.networkInfo.eighthView);
                            ViewUtils.animateIn((LinearLayout) AboutPanels.networkInfo.eighthView);
                            ((LinearLayout) AboutPanels.networkInfo.ninthView).setOnClickListener(new ButtonActionListener(9));
                            ((LinearLayout) AboutPanels.networkInfo.ninthView).post(new TaskRunner(26));
                            ((LinearLayout) AboutPanels.networkInfo.ninthView).setOnFocusChangeListener(new FocusChangeListener(12));
                            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                            // getActiveNetworkInfo returns null when there is no default network,
                            // and then every field keeps whatever the layout or an earlier opening
                            // left in it.
                            final NetworkInfo activeNetworkInfo = ((ConnectivityManager) MainActivity.context.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if (activeNetworkInfo != null) {
                                final TextView typeText = (TextView) AboutPanels.networkInfo.seventhView;
                                final int type = activeNetworkInfo.getType();
                                // Types 0, 1 and 9 are ConnectivityManager's mobile, Wi-Fi and
                                // Ethernet constants, and each gets its own fixed label. Any other
                                // type gets a fourth label.
                                typeText.setText(type != 0
                                        ? type != 1
                                        ? type != 9 ? "\u672a\u77e5\u7f51\u7edc" : "\u6709\u7ebf\u7f51\u7edc"
                                        : "\u65e0\u7ebf\u7f51\u7edc" : "\u79fb\u52a8\u7f51\u7edc");
                                // The platform's type name and the connection state fill two more
                                // lines; concatenating the state with "" turns it into text.
                                AboutPanels.networkInfo.fifthLine.setText(activeNetworkInfo.getTypeName());
                                ((TextView) AboutPanels.networkInfo.sixthView).setText("" + activeNetworkInfo.getState());
                                // Each address line first has a TextRunnable posted on its own
                                // view. It is then given an asynchronous request whose
                                // TextResultCallback is built with that same view.
                                final TextView ipv4Text = AboutPanels.networkInfo.secondLine;
                                ipv4Text.post(new TextRunnable(ipv4Text, 1));
                                HttpClientUtils.getAsync("http://ipv4.ipv6-test.ch/ip/?testname=test_a", new TextResultCallback(ipv4Text, 3));
                                final TextView ipv6Text = AboutPanels.networkInfo.thirdLine;
                                ipv6Text.post(new TextRunnable(ipv6Text, 2));
                                HttpClientUtils.getAsync("http://ds.v6ns.ipv6-test.ch/ip/?testname=test_v6ns", new TextResultCallback(ipv6Text, 4));
                                // Only the DNS and local-address lookups are guarded. An exception
                                // from either puts its localized message into both the DNS and
                                // local lines, replacing any DNS text already set.
                                try {
                                    final TextView dnsText = AboutPanels.networkInfo.firstLine;
                                    final String[] servers = FieldElement.getDnsServers2();
                                    final StringBuilder builder = new StringBuilder();
                                    // Servers are joined with commas and no spaces, so {"a", "b",
                                    // "c"} gives "a,b,c". An empty array leaves the line empty.
                                    if (servers.length > 0) {
                                        builder.append(servers[0]);
                                        for (int index = 1; index < servers.length; index++) {
                                            builder.append(",");
                                            builder.append(servers[index]);
                                        }
                                    }
                                    dnsText.setText(builder.toString());
                                    // The local address is set inside the same try, so a failure
                                    // while reading DNS servers skips this line and the catch
                                    // fills it instead.
                                    AboutPanels.networkInfo.fourthLine.setText(kotlin.text.u_2.getLocalIpAddress());
                                }
                                catch (Exception e) {
                                    AboutPanels.networkInfo.firstLine.setText(e.getLocalizedMessage());
                                    AboutPanels.networkInfo.fourthLine.setText(e.getLocalizedMessage());
                                }
                                // Marks the IPv6 line selected. A TextView scrolls its marquee
                                // only while selected, if its layout uses marquee ellipsizing.
                                AboutPanels.networkInfo.thirdLine.setSelected(true);
                            }
                            break;
                        }
                        case 3: {
                            // The buy panel needs only its close button and close image. On first
                            // opening both must exist, or the exception naming the missing one is
                            // thrown.
                            final AnimationHolder buyPanel = AboutPanels.buyPanel;
                            buyBinding: {
                                if (buyPanel == null) {
                                    final View view = MainActivity.instance.getLayoutInflater()
                                            .inflate(R.layout.layout_buy, null, false);
                                    int id = R.id.buyClose;
                                    final LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.buyClose);
                                    if (close != null) {
                                        id = R.id.buyCloseImageView;
                                        final ImageView closeImage = (ImageView) CompatHelper.findViewInChildren(view, R.id.buyCloseImageView);
                                        if (closeImage != null) {
                                            // The binding is stored before the panel is shown. As
                                            // with the other panels, the labelled break skips both
                                            // the throw and the overlay removal.
                                            AboutPanels.buyPanel = new AnimationHolder((LinearLayout) view, close, closeImage);
                                            break buyBinding;
                                        }
                                    }
                                    final String resourceName = view.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat(resourceName));
                                }
                                // container is the view that is removed from and placed on the
                                // overlay for this panel.
                                OverlayUtils.removeOverlayView((LinearLayout) buyPanel.container);
                            }
                            OverlayUtils.showCenteredView((LinearLayout) AboutPanels.buyPanel.container);
                            ViewUtils.animateIn((LinearLayout) AboutPanels.buyPanel.container);
                            ((LinearLayout) AboutPanels.buyPanel.closeButton).setOnClickListener(new ButtonActionListener(14));
                            ((LinearLayout) AboutPanels.buyPanel.closeButton).post(new UiTask(0));
                            ((LinearLayout) AboutPanels.buyPanel.closeButton).setOnFocusChangeListener(new FocusChangeListener(17));
                            break;
                        }
                        case 4: {
                            // The pay panel requires seven child views. After it is shown, the
                            // close button gets click, focus and key handling, the radio group a
                            // checked-change listener, and each payment button its own focus and
                            // key listeners.
                            final PayPanelBinding payPanel = AboutPanels.payPanel;
                            payBinding: {
                                if (payPanel == null) {
                                    final View view = MainActivity.instance.getLayoutInflater()
                                            .inflate(R.layout.layout_pay, null, false);
                                    int id = R.id.payAlipay;
                                    final RadioButton alipay = (RadioButton) CompatHelper.findViewInChildren(view, R.id.payAlipay);
                                    if (alipay != null) {
                                        id = R.id.payClose;
                                        final LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.payClose);
                                        if (close != null) {
                                            id = R.id.payCloseImageView;
                                            final ImageView closeImage = (ImageView) CompatHelper.findViewInChildren(view, R.id.payCloseImageView);
                                            if (closeImage != null) {
                                                id = R.id.payLinearLayout;
                                                final LinearLayout payLayout = (LinearLayout) CompatHelper.findViewInChildren(view,
                                                        R.id.payLinearLayout);
                                                if (payLayout != null) {
                                                    id = R.id.payMethodRadioGroup;
                                                    final RadioGroup methodGroup = (RadioGroup) CompatHelper.findViewInChildren(view,
                                                            R.id.payMethodRadioGroup);
                                                    if (methodGroup != null) {
                                                        id = R.id.payQRcode;
                                                        final ImageView qrCode = (ImageView) CompatHelper.findViewInChildren(view, R.id.payQRcode);
                                                        if (qrCode != null) {
                                                            id = R.id.payWeChat;
                                                            final RadioButton weChat = (RadioButton) CompatHelper.findViewInChildren(view,
                                                                    R.id.payWeChat);
                                                            if (weChat != null) {
                                                                // All seven views are stored together. Below, only
                                                                // container, closeButton, methodGroup and the two
                                                                // payment buttons are used.
                                                                AboutPanels.payPanel = new PayPanelBinding((LinearLayout) view, alipay,
                                                                        close, closeImage, payLayout, methodGroup, qrCode,
                                                                        weChat);
                                                                break payBinding;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    final String resourceName = view.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat(resourceName));
                                }
                                OverlayUtils.removeOverlayView((LinearLayout) payPanel.container);
                            }
                            // Listeners are attached again on every opening. Each setter keeps a
                            // single listener, so the previous one is replaced rather than added
                            // to.
                            OverlayUtils.showCenteredView((LinearLayout) AboutPanels.payPanel.container);
                            ViewUtils.animateIn((LinearLayout) AboutPanels.payPanel.container);
                            ((LinearLayout) AboutPanels.payPanel.closeButton).setOnClickListener(new ButtonActionListener(10));
                            ((RadioGroup) AboutPanels.payPanel.methodGroup).setOnCheckedChangeListener(new SettingsCheckedListener(2));
                            ((LinearLayout) AboutPanels.payPanel.closeButton).post(new TaskRunner(27));
                            ((RadioButton) AboutPanels.payPanel.alipayButton).setOnFocusChangeListener(new FocusChangeListener(13));
                            ((RadioButton) AboutPanels.payPanel.weChatButton).setOnFocusChangeListener(new FocusChangeListener(14));
                            ((LinearLayout) AboutPanels.payPanel.closeButton).setOnFocusChangeListener(new FocusChangeListener(15));
                            ((LinearLayout) AboutPanels.payPanel.closeButton).setOnKeyListener(new RemoteKeyListener(2));
                            ((RadioButton) AboutPanels.payPanel.alipayButton).setOnKeyListener(new RemoteKeyListener(3));
                            ((RadioButton) AboutPanels.payPanel.weChatButton).setOnKeyListener(new RemoteKeyListener(4));
                            break;
                        }
                        case 5: {
                            // Two threads let both tasks run at once. The second task is queued
                            // only when FieldElement.isTelevision() is false. shutdown() rejects
                            // new tasks but lets the queued ones finish, and nothing here waits
                            // for them.
                            final ExecutorService service = Executors.newFixedThreadPool(2);
                            service.execute(new TaskRunner(24));
                            if (!FieldElement.isTelevision()) {
                                service.execute(new TaskRunner(28));
                            }
                            service.shutdown();
                            break;
                        }
                        case 6: {
                            // The contact panel needs five child views besides its root. On first
                            // opening each is looked up in turn, and the missing one is named in
                            // the exception.
                            final SixViews contactPanel = AboutPanels.contactPanel;
                            contactBinding: {
                                if (contactPanel == null) {
                                    final View view = MainActivity.instance.getLayoutInflater()
                                            .inflate(R.layout.layout_contact, null, false);
                                    int id = R.id.contactClose;
                                    final LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.contactClose);
                                    if (close != null) {
                                        id = R.id.contactCloseImageView;
                                        final ImageView closeImage = (ImageView) CompatHelper.findViewInChildren(view, R.id.contactCloseImageView);
                                        if (closeImage != null) {
                                            id = R.id.openGroup;
                                            final TextView openGroup = (TextView) CompatHelper.findViewInChildren(view, R.id.openGroup);
                                            if (openGroup != null) {
                                                id = R.id.openPublish;
                                                final TextView openPublish = (TextView) CompatHelper.findViewInChildren(view, R.id.openPublish);
                                                if (openPublish != null) {
                                                    id = R.id.tencent;
                                                    final LinearLayout tencent = (LinearLayout) CompatHelper.findViewInChildren(view,
                                                            R.id.tencent);
                                                    if (tencent != null) {
                                                        AboutPanels.contactPanel = new SixViews((LinearLayout) view, close, closeImage,
                                                                openGroup, openPublish, tencent);
                                                        break contactBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    final String resourceName = view.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat(resourceName));
                                }
                                OverlayUtils.removeOverlayView((LinearLayout) contactPanel.a);
                            }
                            // After the panel is shown, three click listeners, a focus listener
                            // and a posted TaskRunner are set. One view's visibility then follows
                            // accountLevel: VISIBLE (0) when it is above 0, otherwise the local
                            // gone value, 8.
                            OverlayUtils.showCenteredView((LinearLayout) AboutPanels.contactPanel.a);
                            ViewUtils.animateIn((LinearLayout) AboutPanels.contactPanel.a);
                            ((LinearLayout) AboutPanels.contactPanel.b).setOnClickListener(new ButtonActionListener(11));
                            ((TextView) AboutPanels.contactPanel.d).setOnClickListener(new ButtonActionListener(12));
                            ((TextView) AboutPanels.contactPanel.e).setOnClickListener(new ButtonActionListener(13));
                            ((LinearLayout) AboutPanels.contactPanel.b).post(new TaskRunner(29));
                            ((LinearLayout) AboutPanels.contactPanel.b).setOnFocusChangeListener(new FocusChangeListener(16));
                            ((LinearLayout) AboutPanels.contactPanel.f).setVisibility(MainActivity.accountLevel > 0 ? 0 : gone);
                            break;
                        }
                        case 7:
                            // The u_2 flag is set to true before checkUpdate is called, and the
                            // loading dialog is shown first.
                            kotlin.text.u_2.flagEnabled = true;
                            LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.Update_update_checking));
                            kotlin.text.u_2.checkUpdate();
                            break;
                        // Groups past 7 only close the menus.
                        default:
                            break;
                    }
                }
            }
            else if (groupPos != 0) {
                // For menu 6, groups 2 to 5 call ProtocolUtils.showProtocolDialog(groupPos - 2); for example,
                // group 4 opens 2. Group 1 opens the local route, and positions above 5 do
                // nothing. Unlike group 0, none of these close the menu here.
                if (groupPos != 1) {
                    if (groupPos != 2) {
                        if (groupPos != 3) {
                            if (groupPos != 4) {
                                if (groupPos == 5) {
                                    ProtocolUtils.showProtocolDialog(3);
                                }
                            }
                            else {
                                ProtocolUtils.showProtocolDialog(2);
                            }
                        }
                        else {
                            ProtocolUtils.showProtocolDialog(1);
                        }
                    }
                    else {
                        ProtocolUtils.showProtocolDialog(0);
                    }
                }
                else {
                    JsonUtils.openWebPage("/#/local");
                }
            }
            else {
                // Menu 6 group 0 closes the menus and runs AppTask(11) on a single worker thread.
                // shutdown lets that task finish and the executor end, and this method does not
                // wait for it.
                JsonUtils.closeMenus();
                final ExecutorService service = Executors.newFixedThreadPool(1);
                service.execute(new AppTask(11));
                service.shutdown();
            }
        }
        else if (groupPos == 2) {
            // Menu 5 acts only on group 2, which closes the menus and shows the font settings
            // dialog fragment under the tag "ColourDialog". Every other group of menu 5 does
            // nothing here.
            JsonUtils.closeMenus();
            new FontSettingsPage().show(MainActivity.instance.getSupportFragmentManager(), "ColourDialog");
        }
        // Queues message 9 again 10000 ms from now. Because of the removal at the top, at most one
        // copy queued by this method is ever pending.
        MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
    }

    @Override
    public final chen.you.expandable.ChildViewHolder createChildViewHolder(final ViewGroup viewGroup) {
        final DataHolder inflate = DataHolder.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        // The root is cast to LinearLayout because the holder and the row listeners are given it
        // as one.
        final LinearLayout root = (LinearLayout) inflate.value;
        final GroupViewHolder childViewHolder = new GroupViewHolder(root);
        childViewHolder.binding = inflate;
        root.setOnFocusChangeListener(new MenuFocusListener(root, 1));
        root.setOnClickListener(new ClickListener(this, childViewHolder, 4));
        root.setOnKeyListener(new DpadKeyListener(this, childViewHolder, 2));
        return childViewHolder;
    }

    @Override
    public final void bindChildViewHolder(final chen.you.expandable.ChildViewHolder childViewHolder, final int n, final int n2) {
        // The cast matches createChildViewHolder, which returns GroupViewHolder for child rows.
        final GroupViewHolder childViewHolder2 = (GroupViewHolder) childViewHolder;
        // n is the group position and n2 the child position; the child's JSON comes from that
        // group's "select" array.
        final JSONObject jsonObject = this.menuItems.getJSONObject(n).getJSONArray("select").getJSONObject(n2);
        final AppSettings prefs = MainActivity.settings;
        final int visible = 0;
        // d is the current menu number from indexMenu. It picks which stored setting each group's
        // children are compared with.
        final int d = prefs.getInt(0, "indexMenu");
        ((TextView) childViewHolder2.binding.aux).setText(FieldElement.getStringByName(jsonObject.getString("name")));
        // highlight the option whose value matches the stored setting
        boolean b = true;
        // b starts true and each branch clears it on a mismatch. Menu 1 is handled by the final
        // else-if: group 0 compares with "decoder" read with 2, group 1 with "aspect", group 2
        // with "deinterlace", group 3 with "epg", and groups above 3 are never highlighted. For
        // example, a group 1 child with value 0 turns green when the stored aspect is 0.
        if (d != 1) {
            if (d != 2) {
                if (d != 4) {
                    if (d == 5) {
                        // Menu 5: groups 0 to 10, except 2, each compare with one stored setting.
                        // Group 2 has no case and, like groups above 10, is never highlighted.
                        switch (n) {
                            case 0:
                                // Group 0 compares the string value with "language" in the private
                                // "AppConfig" preferences, or "system" when none is stored. So a
                                // child whose value is "system" is green until another language is
                                // saved.
                                b = jsonObject.getString("value")
                                        .equals(MainActivity.settings.context.getSharedPreferences("AppConfig", 0)
                                        .getString("language", "system"));
                                break;
                            case 1:
                                // Int settings are compared through getIntValue and boolean ones
                                // through getBooleanValue. A boolean child matches when its value
                                // equals the stored flag, or the given Boolean default when the
                                // flag is absent.
                                if (jsonObject.getIntValue("value") == MainActivity.settings.getInt(1, "model")) {
                                    break;
                                }
                                b = false;
                                break;
                            case 3:
                                if (jsonObject.getBooleanValue("value")
                                        == MainActivity.settings.getBoolean("channelIcon", Boolean.TRUE).booleanValue()) {
                                    break;
                                }
                                b = false;
                                break;
                            case 4:
                                if (jsonObject.getBooleanValue("value")
                                        == MainActivity.settings.getBoolean("channelNumber", Boolean.TRUE).booleanValue()) {
                                    break;
                                }
                                b = false;
                                break;
                            case 5:
                                if (jsonObject.getIntValue("value") == MainActivity.settings.getInt(1, "globalEPG")) {
                                    break;
                                }
                                b = false;
                                break;
                            case 6:
                                if (jsonObject.getBooleanValue("value")
                                        == MainActivity.settings.getBoolean("channelCount", Boolean.TRUE).booleanValue()) {
                                    break;
                                }
                                b = false;
                                break;
                            case 7:
                                if (jsonObject.getIntValue("value") == MainActivity.settings.getInt(0, "loadAnimation")) {
                                    break;
                                }
                                b = false;
                                break;
                            case 8:
                                if (jsonObject.getBooleanValue("value")
                                        == MainActivity.settings.getBoolean("crossingSelection", Boolean.FALSE).booleanValue()) {
                                    break;
                                }
                                b = false;
                                break;
                            case 9:
                                if (jsonObject.getIntValue("value") == MainActivity.settings.getInt(0, "selectionOrder")) {
                                    break;
                                }
                                b = false;
                                break;
                            case 10:
                                if (jsonObject.getBooleanValue("value")
                                        == MainActivity.settings.getBoolean("animation", Boolean.TRUE).booleanValue()) {
                                    break;
                                }
                                b = false;
                                break;
                            default:
                                b = false;
                                break;
                        }
                    }
                    else {
                        // Menus other than 1, 2, 4 and 5 never highlight a child.
                        b = false;
                    }
                }
                else {
                    // Menu 4: groups 0 to 11, except 10, compare with one stored setting each.
                    // Group 10 starts a thread instead and is never highlighted, and neither are
                    // groups above 11.
                    switch (n) {
                        case 0:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("favorite", Boolean.FALSE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        case 1:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("search", Boolean.FALSE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        case 2:
                            if (jsonObject.getIntValue("value") == MainActivity.settings.getInt(0, "clock")) {
                                break;
                            }
                            b = false;
                            break;
                        case 3:
                            if (jsonObject.getIntValue("value") == MainActivity.settings.getInt(0, "speed")) {
                                break;
                            }
                            b = false;
                            break;
                        case 4:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("loadTime", Boolean.FALSE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        case 5:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("PIP", Boolean.FALSE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        case 6:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("bootRexeiver", Boolean.FALSE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        case 7:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("backgroundPlay", Boolean.FALSE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        case 8:
                            if (jsonObject.getIntValue("value") == MainActivity.settings.getInt(1, "epgType")) {
                                break;
                            }
                            b = false;
                            break;
                        case 9:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("debug", Boolean.FALSE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        case 10: {
                            // Group 10 passes "cache/" plus the child's value to
                            // FileUtils.prepareFilePath, so a value "img" asks for "cache/img". A
                            // value of "libs" is replaced by the app's data directory plus
                            // "/libs".
                            final String string = jsonObject.getString("value");
                            String path = FileUtils.prepareFilePath("cache/" + string);
                            if (string.equals("libs")) {
                                path = MainActivity.context.getApplicationInfo().dataDir + "/libs";
                            }
                            // A thread is started only for a non-empty path, and it is handed the
                            // path, the holder and the child JSON. Either way, b is then set
                            // false.
                            if (!TextUtils.isEmpty(path)) {
                                new Thread(new androidx.emoji2.text.m(path, 6, childViewHolder2, jsonObject)).start();
                            }
                            b = false;
                            break;
                        }
                        case 11:
                            if (jsonObject.getBooleanValue("value")
                                    == MainActivity.settings.getBoolean("update", Boolean.TRUE).booleanValue()) {
                                break;
                            }
                            b = false;
                            break;
                        default:
                            b = false;
                            break;
                    }
                }
            }
            else if (n != 0) {
                // Menu 2, groups 1 and up: the nested ternary checks group 2 against "saveConfig",
                // 3 against "timeout" (read with 60), 4 "reconnect", 5 "switchSource" and 6
                // "switchChannel". Group 1 and groups above 6 reach the n != 6 test, which is
                // true, so they are never highlighted. For example, a group 4 child with value 3
                // is green when the stored reconnect is 3.
                if (n != 2
                        ? n != 3
                        ? n != 4
                        ? n != 5 ? n != 6 || jsonObject.getIntValue("value") != MainActivity.settings.getInt(0, "switchChannel")
                        : jsonObject.getBooleanValue("value")
                        != MainActivity.settings.getBoolean("switchSource", Boolean.TRUE).booleanValue()
                        : jsonObject.getIntValue("value") != MainActivity.settings.getInt(0, "reconnect")
                        : jsonObject.getIntValue("value") != MainActivity.settings.getInt(60, "timeout")
                        : jsonObject.getBooleanValue("value")
                        != MainActivity.settings.getBoolean("saveConfig", Boolean.TRUE).booleanValue()) {
                    b = false;
                }
            }
            else {
                // With an empty decoder list, no option is highlighted, and the colours and badge
                // below are still set.
                if (ChannelRepository.groups.isEmpty()) {
                    b = false;
                }
                else if (jsonObject.getIntValue("value") != ChannelStore.getInt(2, "decoder")) {
                    b = false;
                }
            }
        }
        else if (n != 0
                ? n != 1
                ? n != 2 ? n != 3 || jsonObject.getIntValue("value") != MainActivity.settings.getInt(0, "epg")
                : jsonObject.getIntValue("value") != MainActivity.settings.getInt(0, "deinterlace")
                : jsonObject.getIntValue("value") != MainActivity.settings.getInt(0, "aspect")
                : jsonObject.getIntValue("value") != MainActivity.settings.getInt(2, "decoder")) {
            b = false;
        }
        final DataHolder binding = childViewHolder2.binding;
        ((CardView) binding.extra).setVisibility(jsonObject.containsKey("menu") ? 8 : visible);
        // A matching option gets green text and a green badge, any other white text and a grey
        // badge. The badge itself is hidden with GONE (8) for children that carry a "menu" key.
        final int textColor = Color.parseColor(b ? "#4CAF50" : "#ffffff");
        ((TextView) binding.aux).setTextColor(textColor);
        final int badgeColor = Color.parseColor(!b ? "#606266" : "#4CAF50");
        ((CardView) binding.extra).setCardBackgroundColor(badgeColor);
    }

    @Override
    public final void bindGroupViewHolder(final chen.you.expandable.GroupViewHolder groupViewHolder, final int n, final boolean b) {
        final ChildViewHolder groupViewHolder2 = (ChildViewHolder) groupViewHolder;
        final JSONObject jsonObject = this.menuItems.getJSONObject(n);
        // Holders are recycled between groups with and without "select", so visibility is set in
        // both branches rather than only hidden.
        if (!this.menuItems.getJSONObject(n).containsKey("select")) {
            groupViewHolder2.binding.icon.setVisibility(View.GONE);
        }
        else {
            groupViewHolder2.binding.icon.setVisibility(View.VISIBLE);
            // The rotation is set without animation, so a rebound row shows its current state at
            // once. onGroupExpandChanged animates to the same 0 and 90 degree values.
            groupViewHolder2.binding.icon.setRotation(b ? 90.0f : 0.0f);
        }
        // The title is looked up by the group's "name" through FieldElement.getStringByName, just
        // as child titles are.
        groupViewHolder2.binding.title.setText(FieldElement.getStringByName(jsonObject.getString("name")));
    }
}
