package app.channel.edit;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.appcompat.widget.SwitchCompat;

import com.player.torlanex.protobuf.ChannelData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.binding.NetworkFormBinding;
import app.callback.TaskCallback;
import app.date.FileUtils;

public abstract class ProtocolUtils {
    
    /**
     * 保存分组到单独模块文件
     */
    public static void saveGroupToFile(final List list, final int type, final TaskCallback callback) {
        // type is used both as the list index and as the netdisk value, so it must be a valid
        // position in list.
        var item = (ChannelData.Protocol) list.get(type);
        
        callback.onMessage("更新中...");
        
        var filename = FileUtils.prepareFilePath("network/" + ProtocolUtils2.protocolFileKey(item, 3) + ".dat");
        
        var order = System.currentTimeMillis();
        // Without a stored order, the current time in milliseconds is used, which places the group
        // after older ones.
        if (item.hasOrder()) order = item.getOrder();
        
        var group = ChannelData.Groups.newBuilder();
                
        var name = item.getName();
        var item_part = ChannelData.Group.newBuilder();
        item_part.setName(name)
            .setOrder(order)
            .setType(item.getType())
            .setNetdisk(type);
        
        group.addGroups(item_part);
        
        //save file 保存本地
        try (var output = new FileOutputStream(filename)) {
            group.build().writeTo(output);
        } catch (IOException e) {
            callback.onError(e.getLocalizedMessage());
            return;
        }

        callback.onList(list);
        callback.onComplete();
    }

    /**
     * 填充表单数据
     */
    public static void fillForm(final NetworkFormBinding binding, final ChannelData.Protocol item) {
        var name = item.getName();

        binding.editText.setText(item.getGroup());
        ((EditText) binding.quaternaryText).setText(item.getUrl());
        ((EditText) binding.quinaryText).setText(item.getUsername());
        binding.sixthEditText.setText(item.getPassword());

        binding.fourthEditText.setText(name);
        if (item.hasOrder()) binding.fifthEditText.setText(String.valueOf(item.getOrder()));
        ((SwitchCompat) binding.shadowView).setChecked(item.getStatus());
        
        final var type = item.getType();
        ((Spinner) binding.extraView).setSelection(type);

        ((TableRow) binding.frameView).setVisibility(TableRow.GONE);
        ((TableRow) binding.overlayView).setVisibility(TableRow.GONE);
        ((TableRow) binding.backgroundView).setVisibility(TableRow.GONE);

        if (type == 1) {
            ((TableRow) binding.frameView).setVisibility(TableRow.VISIBLE);
        } else if (type == 2) {
            ((TableRow) binding.overlayView).setVisibility(TableRow.VISIBLE);
            ((TableRow) binding.backgroundView).setVisibility(TableRow.VISIBLE);
            ((EditText) binding.primaryText).setText(String.valueOf(item.getPort()));
        }

        // A missing mode counts as 0, which checks the first radio button.
        var telegramMode = item.hasMode() ? item.getMode() : 0;
        ((RadioButton) binding.captionText).setChecked(telegramMode == 0);
        ((RadioButton) binding.hintText).setChecked(telegramMode == 1);
        ((EditText) binding.tertiaryText).setText(item.getShare());
        
        if (item.hasTimeout()) ((Spinner) binding.subLabelView).setSelection(item.getTimeout());
        ((Spinner) binding.labelView).setSelection(item.getDns());
        ((EditText) binding.secondaryText).setText(item.getProxy());
        
        if (item.hasConfig()) {
            // Config fields are copied one by one, and only those that are set.
            var config = item.getConfig();
            if (config.hasDecoder()) binding.spinner.setSelection(config.getDecoder());
            if (config.hasCookie()) binding.eighthEditText.setText(config.getCookie());
            if (config.hasHeaders()) binding.thirdEditText.setText(config.getHeaders());
            if (config.hasUserAgent()) binding.eleventhEditText.setText(config.getUserAgent());
            if (config.hasProxy()) binding.ninthEditText.setText(config.getProxy());
            if (config.hasReferer()) binding.tenthEditText.setText(config.getReferer());
            if (config.hasAnalyzeduration()) binding.seventhEditText.setText(String.valueOf(config.getAnalyzeduration()));
        }
    }

}
