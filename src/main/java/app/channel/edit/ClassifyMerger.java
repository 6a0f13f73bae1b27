/*
 * Merges a freshly loaded classify list with a saved one. For each incoming Classify, a saved
 * entry of the same name supplies its checked flag and, if set, its config, so user choices
 * survive a reload. Unmatched entries are added unchanged, and results are appended to result in
 * input order.
 */
package app.channel.edit;

import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class ClassifyMerger implements Consumer {
    public final List existing;
    public final List result;

    public ClassifyMerger(final ArrayList result, final List existing) {
        this.existing = existing;
        this.result = result;
    }

    @Override
    public void accept(final Object item) {
        // 设置分类数据
        var classify = (ChannelData.Classify) item;
        var builder = classify.toBuilder();
        // findClassify returns the first name match, so with duplicate saved names only the first
        // one is used.
        var source = ProtocolUtils.findClassify(existing, classify.getName());
        if (source != null) {
            if (source.hasConfig()) builder.setConfig(source.getConfig());
            result.add(builder.setChecked(source.getChecked()).build());
        } else {
            result.add(classify);
        }
    }

}
