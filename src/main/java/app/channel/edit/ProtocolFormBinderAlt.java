/*
 * Fills an Xtream Codes edit form from a ChannelData.Protocol: URL, credentials, output type,
 * playback config, logo and EPG. It also shows one 32-item page of a channel list with numbered
 * pagination. Both methods share static state: bindProtocolToEditForm records currentEditForm,
 * which showPage later reads to toggle its first, last and ellipsis views, so binding must happen
 * first. showPage also expects callers to have set allChannels, totalItems, totalPages,
 * channelLoader, gridLayoutManager and pagerAdapter, since this class only gives them their static
 * defaults.
 */
package app.channel.edit;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.s_2;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.PaginationAdapter;
import app.adapter.ProtocolGroupAdapter;
import app.binding.XtreamCodesHandleBinding;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;

import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;

public abstract class ProtocolFormBinderAlt {
    public static ArrayList allChannels;
    public static List pageItems;
    public static XtreamCodesHandleBinding currentEditForm;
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
     * Required fields, including username and password, are written every time. Order, output and
     * each config entry are written only when the protocol carries them; otherwise the form keeps
     * its previous content.
     */
    public static void bindProtocolToEditForm(final XtreamCodesHandleBinding currentEditForm, final ChannelData.Protocol protocol) {
        ProtocolFormBinderAlt.currentEditForm = currentEditForm;
        final String url = protocol.getUrl();
        currentEditForm.xtreamCodesUrl.setText(url);
        currentEditForm.xtreamCodesClassify.setText(protocol.getGroup());
        if (protocol.hasOrder()) {
            currentEditForm.xtreamCodesOrder.setText(String.valueOf(protocol.getOrder()));
        }
        currentEditForm.xtreamCodesUsername.setText(protocol.getUsername());
        currentEditForm.xtreamCodesPassword.setText(protocol.getPassword());
        currentEditForm.xtreamCodesStatus.setChecked(protocol.getStatus());
        currentEditForm.xtreamCodesUpdate.setSelection(protocol.getUpdate());
        currentEditForm.xtreamCodesTimeout.setSelection(protocol.getTimeout());
        currentEditForm.xtreamCodesDns.setSelection(protocol.getDns());
        currentEditForm.xtreamCodesProxy.setText(protocol.getProxy());
        currentEditForm.xtreamCodesHost.setText(protocol.getHost());
        // The radio group is first reset to the "not" option so a reused form never keeps an
        // earlier choice. A present output of 1 then selects M3U8, 2 selects TS, and 0 reselects
        // "not"; any other value keeps the reset.
        currentEditForm.xtreamCodesOutputType.check(currentEditForm.xtreamCodesOutputNot.getId());
        if (protocol.hasOutput()) {
            final int output = protocol.getOutput();
            if (output != 0) {
                if (output != 1) {
                    if (output == 2) {
                        currentEditForm.xtreamCodesOutputType.check(currentEditForm.xtreamCodesOutputTs.getId());
                    }
                }
                else {
                    currentEditForm.xtreamCodesOutputType.check(currentEditForm.xtreamCodesOutputM3u8.getId());
                }
            }
            else {
                currentEditForm.xtreamCodesOutputType.check(currentEditForm.xtreamCodesOutputNot.getId());
            }
        }
        if (protocol.hasConfig()) {
            final ChannelData.Config config = protocol.getConfig();
            if (config.hasDecoder()) {
                currentEditForm.xtreamCodesDecoder.setSelection(config.getDecoder());
            }
            if (config.hasCookie()) {
                currentEditForm.xtreamCodesPlayCookie.setText(config.getCookie());
            }
            if (config.hasHeaders()) {
                currentEditForm.xtreamCodesHeaders.setText(config.getHeaders());
            }
            if (config.hasUserAgent()) {
                currentEditForm.xtreamCodesPlayUserAgent.setText(config.getUserAgent());
            }
            if (config.hasProxy()) {
                currentEditForm.xtreamCodesPlayProxy.setText(config.getProxy());
            }
            if (config.hasReferer()) {
                currentEditForm.xtreamCodesPlayReferer.setText(config.getReferer());
            }
            if (config.hasAnalyzeduration()) {
                currentEditForm.xtreamCodesPlayAnalyzeduration.setText(String.valueOf(config.getAnalyzeduration()));
            }
            if (config.hasHost()) {
                currentEditForm.xtreamCodesPlayHost.setText(config.getHost());
            }
            // The logo switch is off only when a stored logo equals "-1"; a config with no logo
            // counts as on.
            final boolean b = !config.hasLogo() || !config.getLogo().equals("-1");
            currentEditForm.xtreamCodesLogoSwitch.setChecked(b);
            // The EPG switch likewise turns off only for a stored value of -1.
            final boolean b2 = !config.hasEpg() || config.getEpg() != -1;
            final EditText xtreamCodesLogo = currentEditForm.xtreamCodesLogo;
            int visibility;
            if (b) {
                xtreamCodesLogo.setVisibility(0);
                final String logo = config.getLogo();
                // The logo text is replaced only by values containing the %s placeholder; other
                // values leave the field's existing text.
                if (logo.contains("%s")) {
                    xtreamCodesLogo.setText((CharSequence)logo);
                }
            }
            else {
                xtreamCodesLogo.setVisibility(8);
            }
            if (b2) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            currentEditForm.xtreamCodesEPGApiLinearLayout.setVisibility(visibility);
            currentEditForm.xtreamCodesEPG.setChecked(b2);
            if (b2) {
                int selection;
                if (config.hasEpg()) {
                    final ArrayList epgApis = EpgApiRepository.loadEpgApis();
                    // Stored EPG index i becomes spinner position i + 1. With five EPG APIs
                    // loaded, index 4 gives position 5, which equals the size and is kept; index 5
                    // gives 6, which exceeds it, so position 0 is used.
                    selection = config.getEpg() + 1;
                    if (selection > epgApis.size()) {
                        selection = 0;
                    }
                }
                else {
                    selection = 0;
                }
                currentEditForm.xtreamCodesEPGApi.setSelection(selection);
            }
        }
        // Launched on its own thread once every field is bound, receiving the protocol, the form
        // and the value 28.
        new Thread(new s_2(protocol, currentEditForm, 28)).start();
    }
    public static void showPage(final int currentPage) {
        ProtocolFormBinderAlt.currentPage = currentPage;
        // The page starts at (currentPage - 1) * 32 and stops at 32 items later or at totalItems,
        // whichever comes first; with 40 items, page 2 covers indexes 32 to 39.
        final int n = (currentPage - 1) * 32;
        final int min = Math.min(n + 32, ProtocolFormBinderAlt.totalItems);
        try {
            // The page is a subList view of allChannels, not a copy. If the start passes the end,
            // for example page 3 of 40 items giving 64 and 40, subList throws
            // IllegalArgumentException; the error dialog is shown and the method returns before
            // touching the pager.
            final List pageItems = allChannels.subList(n, min);
            ProtocolFormBinderAlt.pageItems = pageItems;
            ProtocolFormBinderAlt.channelLoader.setClassifies(pageItems);
        }
        catch (IllegalArgumentException ex) {
            CompatHelper.showDialogWithCode(2, ex.getLocalizedMessage());
            return;
        }
        final ArrayList buildPageNumbers = ProtocolUtils.buildPageNumbers(ProtocolFormBinderAlt.totalPages, ProtocolFormBinderAlt.currentPage);
        // One grid column per page entry keeps every number on a single row.
        ProtocolFormBinderAlt.gridLayoutManager.setSpanCount(buildPageNumbers.size());
        final PaginationAdapter adapter = ProtocolFormBinderAlt.pagerAdapter;
        adapter.pages = buildPageNumbers;
        adapter.currentPage = ProtocolFormBinderAlt.currentPage;
        adapter.notifyDataSetChanged();
        // Nothing changes here for six pages or fewer. Above that, first-page and
        // previous-ellipsis views show once currentPage reaches 5. The last-page view hides when
        // currentPage + 3 exceeds totalPages, and the next ellipsis needs currentPage + 3 to be
        // strictly below it. With 12 pages, page 9 shows the last-page view but not the ellipsis.
        if (ProtocolFormBinderAlt.totalPages > 6) {
            final View firstPageCardView = ProtocolFormBinderAlt.currentEditForm.firstPageCardView;
            int visibility;
            if (ProtocolFormBinderAlt.currentPage >= 5) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            firstPageCardView.setVisibility(visibility);
            final View lastPageCardView = ProtocolFormBinderAlt.currentEditForm.lastPageCardView;
            int visibility2;
            if (ProtocolFormBinderAlt.currentPage + 3 > ProtocolFormBinderAlt.totalPages) {
                visibility2 = 8;
            }
            else {
                visibility2 = 0;
            }
            lastPageCardView.setVisibility(visibility2);
            final View prevPageEllipsisCardView = ProtocolFormBinderAlt.currentEditForm.prevPageEllipsisCardView;
            int visibility3;
            if (ProtocolFormBinderAlt.currentPage >= 5) {
                visibility3 = 0;
            }
            else {
                visibility3 = 8;
            }
            prevPageEllipsisCardView.setVisibility(visibility3);
            final View nextPageEllipsisCardView = ProtocolFormBinderAlt.currentEditForm.nextPageEllipsisCardView;
            int visibility4;
            if (ProtocolFormBinderAlt.currentPage + 3 < ProtocolFormBinderAlt.totalPages) {
                visibility4 = 0;
            }
            else {
                visibility4 = 8;
            }
            nextPageEllipsisCardView.setVisibility(visibility4);
        }
    }
}
