/*
 * Turns a DASH ContentProtection element into a pair of its value attribute and DRM scheme data.
 * The scheme id picks the DRM system, and for common encryption a pssh box is built from
 * default_KID or from defaultKeyId. The children are then walked for a license URL and, if no box
 * exists yet, a pssh box or PlayReady object. Scheme data is returned only when a system UUID was
 * found.
 */
package app.drm;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.util.XmlPullParserUtil;
import androidx.media3.exoplayer.dash.manifest.DashManifestParser;
import androidx.media3.extractor.mp4.PsshAtomUtil;

import java.io.IOException;
import java.util.UUID;

import app.callback2.FieldElement;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ContentProtectionParser extends DashManifestParser {

    /**
     * Whitespace-separated key ids used when a common-encryption element has an empty or all-zero
     * default_KID. It must be non-null whenever such a manifest is parsed, since split is called
     * on it. It is not reformatted, so each id must already be hyphenated.
     */
    public String defaultKeyId;

    @Override
    public final Pair parseContentProtection(XmlPullParser xmlParser) throws IOException, XmlPullParserException {
        String attributeValue = xmlParser.getAttributeValue(null, "schemeIdUri");
        UUID uuid = null;
        String str = null;
        String licenseUrl = null;
        DrmInitData.SchemeData schemeData = null;
        byte[] bArr = null;
        if (attributeValue != null) {
            String lowerCaseAscii = FieldElement.toLowerCaseAscii(attributeValue);
            // Any other scheme id leaves uuid null, so scheme data can then come only from a pssh
            // child.
            switch (lowerCaseAscii) {
                case "urn:mpeg:dash:mp4protection:2011":
                    str = xmlParser.getAttributeValue(null, "value");
                    String attributeValueIgnorePrefix = XmlPullParserUtil.getAttributeValueIgnorePrefix(xmlParser, "default_KID");
                    if (!TextUtils.isEmpty(attributeValueIgnorePrefix) && !"00000000-0000-0000-0000-000000000000".equals(attributeValueIgnorePrefix)) {
                        if (!attributeValueIgnorePrefix.contains("-")) {
                            attributeValueIgnorePrefix = DrmUtils.formatUuid(attributeValueIgnorePrefix);
                        }
                    } else {
                        // No usable key id in the manifest: use the configured one
                        attributeValueIgnorePrefix = this.defaultKeyId;
                    }
                    // Several ids separated by whitespace go into one box. A token that
                    // UUID.fromString cannot parse throws IllegalArgumentException.
                    String[] split = attributeValueIgnorePrefix.split("\\s+");
                    UUID[] uuidArr = new UUID[split.length];
                    for (int i = 0; i < split.length; i++) {
                        uuidArr[i] = UUID.fromString(split[i]);
                    }
                    uuid = C.COMMON_PSSH_UUID;
                    bArr = PsshAtomUtil.buildPsshAtom(uuid, uuidArr, null);
                    break;
                case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
                    uuid = C.PLAYREADY_UUID;
                    break;
                case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
                    uuid = C.WIDEVINE_UUID;
                    break;
                case "urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e":
                    uuid = C.CLEARKEY_UUID;
                    break;
            }
        }
        // The loop advances before its first check, so the opening tag itself is never examined.
        // next() == 4 is XmlPullParser.TEXT, meaning the element holds text directly.
        do {
            xmlParser.next();
            if (XmlPullParserUtil.isStartTag(xmlParser, "clearkey:Laurl") && xmlParser.next() == 4) {
                licenseUrl = xmlParser.getText();
            } else if (XmlPullParserUtil.isStartTag(xmlParser, "ms:laurl")) {
                licenseUrl = xmlParser.getAttributeValue(null, "licenseUrl");
            } else if (bArr == null && XmlPullParserUtil.isStartTagIgnorePrefix(xmlParser, "pssh") && xmlParser.next() == 4) {
                bArr = Base64.decode(xmlParser.getText(), 0);
                uuid = PsshAtomUtil.parseUuid(bArr);
                if (uuid == null) {
                    bArr = null;
                }
            } else if (bArr == null && C.PLAYREADY_UUID.equals(uuid) && XmlPullParserUtil.isStartTag(xmlParser, "mspr:pro") && xmlParser.next() == 4) {
                bArr = PsshAtomUtil.buildPsshAtom(C.PLAYREADY_UUID, Base64.decode(xmlParser.getText(), 0));
            } else {
                // Other children are skipped together with their nested elements.
                DashManifestParser.maybeSkipTag(xmlParser);
            }
        } while (!XmlPullParserUtil.isEndTag(xmlParser, "ContentProtection"));
        if (uuid != null) {
            // The mime type is fixed to video/mp4. bArr may be null, for example for a PlayReady
            // element with neither pssh nor pro.
            schemeData = new DrmInitData.SchemeData(uuid, licenseUrl, "video/mp4", bArr);
        }
        return Pair.create(str, schemeData);
    }
}
