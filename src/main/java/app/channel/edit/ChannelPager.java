/*
 * Shared static state and helpers for a paged channel list inside a protocol dialog. bindProtocol
 * stores the dialog binding and fills its fields from a Protocol, and setPage shows one page of 32
 * channels and redraws the page-number strip. Before setPage is called, channels, channelCount,
 * pageCount, adapter, groupAdapter and layoutManager must be set and a protocol must be bound,
 * because setPage reads all of them plus binding for the page cards. Everything is static, so only
 * one set of paging state exists at a time.
 */
package app.channel.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.s_2;
import androidx.recyclerview.widget.GridLayoutManager;

import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PaginationAdapter;
import app.adapter.ProtocolGroupAdapter;
import app.binding.NetworkProtocolDialogBinding;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;

public abstract class ChannelPager {
    /**
     * Page numbers are one-based; pageCount is the total and currentPage is the page last passed
     * to setPage.
     */
    public static int pageCount = 1;
    public static int currentPage = 1;

    public static ArrayList channels;
    /**
     * Holds the items on the current page; after setPage it is a subList view backed by channels.
     */
    public static List pageItems = new ArrayList();
    /**
     * Number of channels to page over; setPage caps each page's end at this value, so it must not
     * exceed channels.size().
     */
    public static int channelCount = 0;
    public static ProtocolGroupAdapter adapter;

    public static PaginationAdapter groupAdapter;
    public static GridLayoutManager layoutManager;

    public static NetworkProtocolDialogBinding binding;

    public static String getCheckedText(final RadioGroup group) {
        // Expects a checked button; with none checked the lookup finds no view and getText throws.
        return ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
    }

    public static void setPage(final int value) {
        // 刷新当前页的数据
        currentPage = value;
        // For example, page 3 with 70 channels gives fromIndex 64 and toIndex min(96, 70) = 70, a
        // last page of 6 items. value must be at least 1.
        int fromIndex = (value - 1) * 32; // 计算起始索引
        int toIndex = Math.min(fromIndex + 32, channelCount); // 计算结束索引

        try {
            // A page past the end, such as page 4 of 70 channels (from 96, to 70), makes subList
            // throw IllegalArgumentException; the error dialog is shown and the strip is not
            // redrawn, though currentPage already holds the new value.
            pageItems = channels.subList(fromIndex, toIndex); // 获取子列表
            adapter.setClassifies(pageItems); // 更新适配器数据
        } catch (IllegalArgumentException e) {
            // 处理索引超出范围的异常
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
            return;
        }

        // 更新组件
        var pages = ProtocolUtils.buildPageNumbers(pageCount, currentPage);
        // One span per visible page number keeps the strip on a single row; for 10 pages on page 5
        // the numbers are 3 to 7, five spans.
        layoutManager.setSpanCount(pages.size());
        groupAdapter.pages = pages;
        groupAdapter.currentPage = currentPage;
        groupAdapter.notifyDataSetChanged();

        // With more than six pages only a window of numbers is listed, so the first-page,
        // last-page and ellipsis cards fill the gaps. The thresholds match buildPageNumbers: for
        // 10 pages, page 7 shows 5 to 9 with the last-page card but no next ellipsis, and page 8
        // shows 5 to 10 with both hidden.
        if (pageCount > 6) {
            binding.firstPageCard.setVisibility(currentPage >= 5 ? View.VISIBLE : View.GONE);
            binding.lastPageCard.setVisibility(currentPage + 3 > pageCount ? View.GONE : View.VISIBLE);
            binding.prevPageEllipsisCard.setVisibility(currentPage >= 5 ? View.VISIBLE : View.GONE);
            binding.nextPageEllipsisCard.setVisibility(currentPage + 3 < pageCount ? View.VISIBLE : View.GONE);
        }
    }

    // 绑定数据
    public static void bindProtocol(final NetworkProtocolDialogBinding publicBinding, final ChannelData.Protocol item) {
        // Kept in the static field so a later setPage can update this dialog's page cards.
        binding = publicBinding;

        // 赋值数据
        var url = item.getUrl();
        binding.networkUrl.setText(url);
        binding.networkName.setText(item.getName());

        // Order is optional; when absent the field keeps whatever text it had.
        if (item.hasOrder()) binding.networkOrder.setText(String.valueOf(item.getOrder()));

        binding.networkClassify.setText(item.getGroup());
        binding.networkHeader.setText(item.getHeader());
        binding.networkBody.setText(item.getBody());

        if (!TextUtils.isEmpty(item.getScript())) {
            // The spinner position is the script's index in listScripts("channel"), whose entry 0
            // is the no-script choice; an unknown name also selects 0.
            var index = ProtocolUtils.indexOfScript("channel", item.getScript());
            binding.networkScript.setSelection(index);
        }

        binding.networkProxy.setText(item.getProxy());
        binding.networkStatus.setChecked(item.getStatus());
        binding.networkUpdate.setSelection(item.getUpdate());
        binding.networkTimeout.setSelection(item.getTimeout());
        binding.networkDns.setSelection(item.getDns());
        binding.networkHost.setText(item.getHost());

        // Any method other than exactly "GET" checks the POST button.
        boolean requestMethod = item.getRequestMethod().equals("GET");
        binding.networkRequestMethodGet.setChecked(requestMethod);
        binding.networkRequestMethodPost.setChecked(!requestMethod);

        final var updateMethod = item.getUpdateMethod();
        binding.networkUpdateMethodAsync.setChecked(updateMethod);
        binding.networkUpdateMethodSync.setChecked(!updateMethod);

        // Without a config, none of the playback, logo or EPG controls are changed.
        var config = item.hasConfig() ? item.getConfig() : null;
        if (config != null) {
            if (config.hasDecoder()) {
                binding.networkPlayDecoder.setSelection(config.getDecoder());
            }
            if (config.hasCookie()) {
                binding.networkPlayCookie.setText(config.getCookie());
            }
            if (config.hasHeaders()) {
                binding.networkPlayHeaders.setText(config.getHeaders());
            }
            if (config.hasUserAgent()) {
                binding.networkPlayUserAgent.setText(config.getUserAgent());
            }
            if (config.hasProxy()) {
                binding.networkPlayProxy.setText(config.getProxy());
            }
            if (config.hasReferer()) {
                binding.networkPlayReferer.setText(config.getReferer());
            }
            if (config.hasAnalyzeduration()) {
                binding.networkPlayAnalyzeDuration.setText(String.valueOf(config.getAnalyzeduration()));
            }
            if (config.hasHost()) {
                binding.networkPlayHost.setText(config.getHost());
            }

            // "-1" 表示关闭台标，-1 表示关闭 EPG
            boolean logoEnabled = !(config.hasLogo() && config.getLogo().equals("-1"));
            boolean epgEnabled = !(config.hasEpg() && config.getEpg() == -1);
            binding.networkLogoSwitch.setChecked(logoEnabled);

            if (logoEnabled) {
                binding.networkLogo.setVisibility(View.VISIBLE);
                var logoUrl = config.getLogo();
                // Only a logo value containing a %s placeholder goes into the text field; other
                // values leave the field as it was.
                if (logoUrl.contains("%s")) {
                    binding.networkLogo.setText(logoUrl);
                }
            } else {
                binding.networkLogo.setVisibility(View.GONE);
            }

            // 设置 EPG 行的显示隐藏
            binding.networkEpgApiRow.setVisibility(epgEnabled ? View.VISIBLE : View.GONE);
            binding.networkEpg.setChecked(epgEnabled);
            if (epgEnabled) {
                int epgIndex = 0;
                if (config.hasEpg()) {
                    var apis = EpgApiRepository.loadEpgApis();
                    // The stored EPG value is shifted by one to get the spinner position; with 3
                    // APIs, epg 2 gives position 3, while epg 3 gives 4, which exceeds the size
                    // and falls back to 0.
                    epgIndex = config.getEpg() + 1;
                    // 确保索引在有效范围内
                    if (epgIndex > apis.size()) {
                        epgIndex = 0;
                    }
                }
                binding.networkEpgApi.setSelection(epgIndex);
            }
        }

        // Starts a background thread running s_2 with the protocol, the binding and 25.
        new Thread(new s_2(item, binding, 25)).start();
    }


}
