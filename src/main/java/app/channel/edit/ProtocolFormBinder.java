/*
 * Copies a ChannelData.Protocol into a Stalker portal edit form and shows a channel list in pages
 * of 32. All state sits in static fields, so there is one shared form, list and pager, and each
 * call overwrites what the last one left. showPage reads the form that bindProtocolToForm stores
 * for its first, last and ellipsis views, so binding must come first. showPage also relies on
 * callers having assigned allChannels, totalItems, totalPages, channelLoader, gridLayoutManager
 * and pagerAdapter.
 */
package app.channel.edit;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.s_2;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.PaginationAdapter;
import app.adapter.ProtocolGroupAdapter;
import app.binding.StalkerPortalHandleBinding;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;

import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;

public abstract class ProtocolFormBinder {
    public static ArrayList allChannels;
    public static List pageItems;
    public static StalkerPortalHandleBinding currentForm;
    public static PaginationAdapter pagerAdapter;
    public static ProtocolGroupAdapter channelLoader;
    public static GridLayoutManager gridLayoutManager;
    public static int totalItems;
    public static int totalPages;
    public static int currentPage;

    static {
        pageItems = new ArrayList();
        totalItems = 0;
        totalPages = 1;
        currentPage = 1;
    }
    /**
     * Plain protocol fields are always written. Order and each config entry are written only when
     * present, so an absent value leaves whatever the form already showed.
     */
    public static void bindProtocolToForm(final StalkerPortalHandleBinding currentForm, final ChannelData.Protocol protocol) {
        ProtocolFormBinder.currentForm = currentForm;
        final String url = protocol.getUrl();
        currentForm.stalkerPortalUrl.setText(url);
        currentForm.stalkerPortalClassify.setText(protocol.getGroup());
        if (protocol.hasOrder()) {
            currentForm.stalkerPortalOrder.setText(String.valueOf(protocol.getOrder()));
        }
        currentForm.stalkerPortalMac.setText(protocol.getMac());
        currentForm.stalkerPortalStatus.setChecked(protocol.getStatus());
        currentForm.stalkerPortalUpdate.setSelection(protocol.getUpdate());
        currentForm.stalkerPortalTimeout.setSelection(protocol.getTimeout());
        currentForm.stalkerPortalDns.setSelection(protocol.getDns());
        currentForm.stalkerPortalProxy.setText(protocol.getProxy());
        currentForm.stalkerPortalHost.setText(protocol.getHost());
        if (protocol.hasConfig()) {
            final ChannelData.Config config = protocol.getConfig();
            if (config.hasDecoder()) {
                currentForm.stalkerPortalDecoder.setSelection(config.getDecoder());
            }
            if (config.hasCookie()) {
                currentForm.stalkerPortalPlayCookie.setText(config.getCookie());
            }
            if (config.hasHeaders()) {
                currentForm.stalkerPortalHeaders.setText(config.getHeaders());
            }
            if (config.hasUserAgent()) {
                currentForm.stalkerPortalPlayUserAgent.setText(config.getUserAgent());
            }
            if (config.hasProxy()) {
                currentForm.stalkerPortalPlayProxy.setText(config.getProxy());
            }
            if (config.hasReferer()) {
                currentForm.stalkerPortalPlayReferer.setText(config.getReferer());
            }
            if (config.hasAnalyzeduration()) {
                currentForm.stalkerPortalPlayAnalyzeduration.setText(String.valueOf(config.getAnalyzeduration()));
            }
            if (config.hasHost()) {
                currentForm.stalkerPortalPlayHost.setText(config.getHost());
            }
            // The logo switch is on unless a logo is stored and equals "-1", so a config without a
            // logo counts as on.
            final boolean b = !config.hasLogo() || !config.getLogo().equals("-1");
            currentForm.stalkerPortalLogoSwitch.setChecked(b);
            // EPG follows the same rule: it is on unless a stored value equals -1.
            final boolean b2 = !config.hasEpg() || config.getEpg() != -1;
            final EditText stalkerPortalLogo = currentForm.stalkerPortalLogo;
            int visibility;
            if (b) {
                stalkerPortalLogo.setVisibility(0);
                final String logo = config.getLogo();
                // Only a logo containing the %s placeholder is copied into the field; any other
                // value leaves its current text.
                if (logo.contains("%s")) {
                    stalkerPortalLogo.setText((CharSequence)logo);
                }
            }
            else {
                stalkerPortalLogo.setVisibility(8);
            }
            if (b2) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            currentForm.stalkerPortalEPGApiLinearLayout.setVisibility(visibility);
            currentForm.stalkerPortalEPG.setChecked(b2);
            if (b2) {
                int selection;
                if (config.hasEpg()) {
                    final ArrayList epgApis = EpgApiRepository.loadEpgApis();
                    // A stored EPG index i maps to spinner position i + 1. With three loaded EPG
                    // APIs, index 2 gives position 3 and is kept, while index 3 gives 4, which
                    // exceeds the size, so position 0 is used.
                    selection = config.getEpg() + 1;
                    if (selection > epgApis.size()) {
                        selection = 0;
                    }
                }
                else {
                    selection = 0;
                }
                currentForm.stalkerPortalEPGApi.setSelection(selection);
            }
        }
        // Started only after every field above has been filled, on a separate thread, with the
        // protocol, the form and the value 27.
        new Thread(new s_2(protocol, currentForm, 27)).start();
    }
    public static void showPage(final int currentPage) {
        ProtocolFormBinder.currentPage = currentPage;
        // Page p covers indexes (p - 1) * 32 up to but not including min(p * 32, totalItems); with
        // 70 items, page 3 yields indexes 64 to 69.
        final int n = (currentPage - 1) * 32;
        final int min = Math.min(n + 32, ProtocolFormBinder.totalItems);
        try {
            // subList returns a view backed by allChannels, not a copy. A page past the end makes
            // the start exceed the end (page 4 of 70 items gives 96 and 70), which throws
            // IllegalArgumentException; the dialog reports it and the pager is not rebuilt.
            final List pageItems = allChannels.subList(n, min);
            ProtocolFormBinder.pageItems = pageItems;
            ProtocolFormBinder.channelLoader.setClassifies(pageItems);
        }
        catch (IllegalArgumentException ex) {
            CompatHelper.showDialogWithCode(2, ex.getLocalizedMessage());
            return;
        }
        final ArrayList buildPageNumbers = ProtocolUtils.buildPageNumbers(ProtocolFormBinder.totalPages, ProtocolFormBinder.currentPage);
        // The span count equals the number of page entries, so each entry gets its own column.
        ProtocolFormBinder.gridLayoutManager.setSpanCount(buildPageNumbers.size());
        final PaginationAdapter adapter = ProtocolFormBinder.pagerAdapter;
        adapter.pages = buildPageNumbers;
        adapter.currentPage = ProtocolFormBinder.currentPage;
        adapter.notifyDataSetChanged();
        // With six pages or fewer, these four views are left as they are. Otherwise the first-page
        // and previous-ellipsis views show from page 5 on. The last-page view shows while
        // currentPage + 3 is at most totalPages, and the next ellipsis only while it is strictly
        // less. For 10 pages on page 7, the last-page view shows (7 + 3 = 10) but the next
        // ellipsis is hidden.
        if (ProtocolFormBinder.totalPages > 6) {
            final View firstPageCardView = ProtocolFormBinder.currentForm.firstPageCardView;
            int visibility;
            if (ProtocolFormBinder.currentPage >= 5) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            firstPageCardView.setVisibility(visibility);
            final View lastPageCardView = ProtocolFormBinder.currentForm.lastPageCardView;
            int visibility2;
            if (ProtocolFormBinder.currentPage + 3 > ProtocolFormBinder.totalPages) {
                visibility2 = 8;
            }
            else {
                visibility2 = 0;
            }
            lastPageCardView.setVisibility(visibility2);
            final View prevPageEllipsisCardView = ProtocolFormBinder.currentForm.prevPageEllipsisCardView;
            int visibility3;
            if (ProtocolFormBinder.currentPage >= 5) {
                visibility3 = 0;
            }
            else {
                visibility3 = 8;
            }
            prevPageEllipsisCardView.setVisibility(visibility3);
            final View nextPageEllipsisCardView = ProtocolFormBinder.currentForm.nextPageEllipsisCardView;
            int visibility4;
            if (ProtocolFormBinder.currentPage + 3 < ProtocolFormBinder.totalPages) {
                visibility4 = 0;
            }
            else {
                visibility4 = 8;
            }
            nextPageEllipsisCardView.setVisibility(visibility4);
        }
    }
}
