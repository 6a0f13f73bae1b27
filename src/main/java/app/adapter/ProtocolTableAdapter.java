/*
 * Feeds a RecyclerView with ChannelData.Protocol records, using one of four row layouts picked by
 * mode for every item. onCreateViewHolder inflates the layout for the mode, resolves each child
 * view by id, wraps them in the matching binding and holder, and attaches focus, key and click
 * listeners. onBindViewHolder then copies one protocol's fields into that binding. Modes 0 and 1
 * share ProtocolItemBinding, so its two-part field names carry different data depending on mode.
 * items is public and is not filled here; the adapter only reads it.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MenuPanelHolder;
import app.binding.ProtocolItemBinding;
import app.channel.edit.ProtocolUtils;
import app.common.AccountChangeBinding;
import app.compat.CompatHelper;
import app.date.DateTimeUtils;
import app.dialog.CommonHelpers;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * プロトコル一覧のアダプタ
 */
public final class ProtocolTableAdapter extends RecyclerView.Adapter {
    /** プロトコル種別 (0: ネットワーク, 1: Xtream Codes, 2: Stalker ポータル, 3: ネットディスク) */
    public final int mode;
    /** VIEWのフォーカス変更イベント */
    public final FocusChangeListener focusListener = new FocusChangeListener(1);
    /** 文字列配列値 */
    public final String[] updateOptions = MainActivity.instance.getResources().getStringArray(R.array.update);
    /** 表示アイテム */
    public List items = new ArrayList();

    /**
     * mode is fixed for the adapter's lifetime, so every row of this adapter uses the same layout
     * and binding type.
     */
    public ProtocolTableAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * 分類リストにレイアウト完了リスナーを登録し、グループと分類のレイアウトマネージャを更新する
     *
     * @param offset -> listener argument
     */
    public static void setupOverlay(int offset) {
        // The layout listener is registered before the two scrolls so it is already in place for
        // the layout pass they request; it receives offset and the constant 1. Both lists are then
        // reset to their first item with no offset.
        ProtocolUtils.classifyRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new FocusRestoreListener(offset, 1));
        ProtocolUtils.groupLayoutManager.scrollToPositionWithOffset(0, 0);
        ProtocolUtils.classifyLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * 子ビューにフォーカスとキーのリスナーを設定する
     *
     * @param parent   -> parent view group
     * @param position -> child index
     * @param holder   -> list item holder
     */
    public final void attachChildListeners(LinearLayout parent, int position, RecyclerView.ViewHolder holder) {
        // Only the direct child at this index is wired; views nested inside it get no listener
        // here.
        View child = parent.getChildAt(position);
        // One FocusChangeListener instance, built with 1, is shared by every child of every row
        // this adapter creates.
        child.setOnFocusChangeListener(focusListener);
        // Each child gets its own KeyNavListener carrying the adapter, the holder and the child
        // index, so the listener knows which child of which row received the key.
        child.setOnKeyListener(new KeyNavListener(this, holder, position, 1));
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int color;
        // Every element of items is cast to ChannelData.Protocol; any other element type throws
        // ClassCastException here.
        ChannelData.Protocol protocol = (ChannelData.Protocol) items.get(position);
        // Time, counts and status code are read once up front and shared by the mode branches that
        // show them.
        long time = protocol.getTime();
        long groupCount = protocol.getGroupCount();
        long channelCount = protocol.getChannelCount();
        // Status color: code 1 and code 2 each get their own color; any other code, such as 0 or
        // 5, falls back to this default.
        int color2 = Color.parseColor("#A8ABB2");
        int code = protocol.getCode();
        if (code == 1) {
            color = Color.parseColor("#F56C6C");
        } else {
            color = code != 2 ? color2 : Color.parseColor("#67C23A");
        }
        // Update labels come from the update string array and protocol.getUpdate() indexes it
        // directly, so that value must lie within the array's length.
        String[] array = this.updateOptions;
        // The empty string is shown when no order is set and is also the prefix that turns the
        // connect value into text.
        String str = "";
        switch (mode) {
            case 0: {
                // Mode 0 reuses XtreamCodesViewHolder and ProtocolItemBinding: urlOrUsername takes
                // the URL, nameOrOrder the name, orderOrPassword the order, and methodOrExpire,
                // headerOrCount, bodyOrActive and scriptOrTime the request method, header, body
                // and script.
                XtreamCodesViewHolder xtreamCodesViewHolder = (XtreamCodesViewHolder) holder;
                ProtocolItemBinding binding = xtreamCodesViewHolder.binding;
                binding.urlOrUsername.setText(protocol.getUrl());
                binding.nameOrOrder.setText(protocol.getName());
                binding.classify.setText(protocol.getGroup());
                // hasOrder separates an unset order from one set to 0; an unset order shows blank
                // text.
                binding.orderOrPassword.setText(protocol.hasOrder() ? String.valueOf(protocol.getOrder()) : str);
                binding.methodOrExpire.setText(protocol.getRequestMethod());
                binding.headerOrCount.setText(protocol.getHeader());
                binding.bodyOrActive.setText(protocol.getBody());
                binding.scriptOrTime.setText(protocol.getScript());
                // The update label goes to updateOrUrl in this mode, while mode 1 puts it in
                // timeOrUpdate.
                binding.updateOrUrl.setText(array[protocol.getUpdate()]);
                binding.status.setCardBackgroundColor(color);
                // Counts appear only when both are positive: 3 groups and 0 channels leaves the
                // field empty, while 3 and 40 fills the item_count format with 3 then 40.
                if (groupCount <= 0 || channelCount <= 0) {
                    binding.countOrConnect.setText(null);
                } else {
                    binding.countOrConnect.setText(String.format(MainActivity.instance.getString(R.string.ProtocolTableAdapter_item_count), new Object[]{Long.valueOf(groupCount), Long.valueOf(channelCount)}));
                }
                // A positive time is formatted with the shared dateTimeFormat and tinted with the
                // today highlight color when it falls on today, otherwise white (-1); the return
                // skips the reset below.
                if (time > 0) {
                    binding.timeOrUpdate.setText(DateTimeUtils.dateTimeFormat.format(Long.valueOf(time)));
                    binding.timeOrUpdate.setTextColor(DateTimeUtils.isToday(time) ? Color.parseColor("#f89898") : -1);
                    return;
                }
                // Both text and color are reset because holders are recycled; without this a row
                // could keep an earlier item's time or tint.
                binding.timeOrUpdate.setText(null);
                binding.timeOrUpdate.setTextColor(-1);
                return;
            }
            case 1: {
                // In mode 1 the same binding fields take other data: updateOrUrl the URL,
                // nameOrOrder the order, urlOrUsername the username, orderOrPassword the password,
                // timeOrUpdate the update label, headerOrCount the counts and scriptOrTime the
                // time.
                XtreamCodesViewHolder xtreamCodesViewHolder = (XtreamCodesViewHolder) holder;
                ProtocolItemBinding binding2 = xtreamCodesViewHolder.binding;
                binding2.updateOrUrl.setText(protocol.getUrl());
                binding2.classify.setText(protocol.getGroup());
                binding2.nameOrOrder.setText(protocol.hasOrder() ? String.valueOf(protocol.getOrder()) : str);
                binding2.urlOrUsername.setText(protocol.getUsername());
                binding2.orderOrPassword.setText(protocol.getPassword());
                binding2.timeOrUpdate.setText(array[protocol.getUpdate()]);
                binding2.status.setCardBackgroundColor(color);
                // active picks which of two label strings is shown, and it also decides, together
                // with time, whether the account details appear at all.
                boolean active = protocol.getActive();
                String expire = protocol.getExpire();
                String string = MainActivity.instance.getString(active ? R.string.ProtocolTableAdapter_active : R.string.ProtocolTableAdapter_not_active);
                // Expiry, active label and connect value are shown when the account is active or
                // time is non-zero; an inactive item with time 0 has all three cleared. This test
                // uses time != 0, while the time field below uses time > 0.
                if (active || time != 0) {
                    binding2.methodOrExpire.setText(expire);
                    binding2.bodyOrActive.setText(string);
                    // Concatenating with the empty string converts getConnect() to its text form.
                    binding2.countOrConnect.setText(str + protocol.getConnect());
                } else {
                    binding2.methodOrExpire.setText(null);
                    binding2.bodyOrActive.setText(null);
                    binding2.countOrConnect.setText(null);
                }
                // Same both-positive rule as mode 0, written to headerOrCount here.
                if (groupCount <= 0 || channelCount <= 0) {
                    binding2.headerOrCount.setText(null);
                } else {
                    binding2.headerOrCount.setText(String.format(MainActivity.instance.getString(R.string.ProtocolTableAdapter_item_count), new Object[]{Long.valueOf(groupCount), Long.valueOf(channelCount)}));
                }
                // Same time display and reset as mode 0, but in scriptOrTime.
                if (time > 0) {
                    binding2.scriptOrTime.setText(DateTimeUtils.dateTimeFormat.format(Long.valueOf(time)));
                    binding2.scriptOrTime.setTextColor(DateTimeUtils.isToday(time) ? Color.parseColor("#f89898") : -1);
                    return;
                }
                binding2.scriptOrTime.setText(null);
                binding2.scriptOrTime.setTextColor(-1);
                return;
            }
            case 2: {
                // Mode 2 uses MenuPanelHolder, whose url, order, update, status and time fields
                // must be cast to TextView or CardView before use.
                StalkerViewHolder stalkerViewHolder = (StalkerViewHolder) holder;
                MenuPanelHolder menuPanelHolder = stalkerViewHolder.binding;
                ((TextView) menuPanelHolder.url).setText(protocol.getUrl());
                menuPanelHolder.classify.setText(protocol.getGroup());
                ((TextView) menuPanelHolder.order).setText(protocol.hasOrder() ? String.valueOf(protocol.getOrder()) : str);
                menuPanelHolder.mac.setText(protocol.getMac());
                ((TextView) menuPanelHolder.update).setText(array[protocol.getUpdate()]);
                ((CardView) menuPanelHolder.status).setCardBackgroundColor(color);
                // Same rule as mode 1: expiry and active label show when active or when time is
                // non-zero; this layout has no connect field.
                boolean active2 = protocol.getActive();
                String expire2 = protocol.getExpire();
                String string2 = MainActivity.instance.getString(active2 ? R.string.ProtocolTableAdapter_active : R.string.ProtocolTableAdapter_not_active);
                if (active2 || time != 0) {
                    menuPanelHolder.expire.setText(expire2);
                    menuPanelHolder.active.setText(string2);
                } else {
                    menuPanelHolder.expire.setText(null);
                    menuPanelHolder.active.setText(null);
                }
                // Counts follow the same both-positive rule as the other modes.
                if (groupCount <= 0 || channelCount <= 0) {
                    menuPanelHolder.count.setText(null);
                } else {
                    menuPanelHolder.count.setText(String.format(MainActivity.instance.getString(R.string.ProtocolTableAdapter_item_count), new Object[]{Long.valueOf(groupCount), Long.valueOf(channelCount)}));
                }
                // Positive times are formatted and tinted for today as in the other modes;
                // otherwise the field is cleared and reset to white.
                if (time > 0) {
                    ((TextView) menuPanelHolder.time).setText(DateTimeUtils.dateTimeFormat.format(Long.valueOf(time)));
                    ((TextView) menuPanelHolder.time).setTextColor(DateTimeUtils.isToday(time) ? Color.parseColor("#f89898") : -1);
                    return;
                }
                ((TextView) menuPanelHolder.time).setText(null);
                ((TextView) menuPanelHolder.time).setTextColor(-1);
                return;
            }
            case 3: {
                // Mode 3 loads the netdisk string array on every bind and indexes it by
                // protocol.getType(), which must lie within that array. Its row shows no status
                // color, counts or time.
                String[] stringArray = MainActivity.instance.getResources().getStringArray(R.array.netdisk);
                NetdiskViewHolder netdiskViewHolder = (NetdiskViewHolder) holder;
                // AccountChangeBinding fields also need casts to TextView before their text can be
                // set.
                AccountChangeBinding accountChangeBinding = netdiskViewHolder.binding;
                ((TextView) accountChangeBinding.url).setText(protocol.getUrl());
                ((TextView) accountChangeBinding.group).setText(protocol.getGroup());
                ((TextView) accountChangeBinding.username).setText(protocol.getUsername());
                ((TextView) accountChangeBinding.password).setText(protocol.getPassword());
                ((TextView) accountChangeBinding.name).setText(protocol.getName());
                ((TextView) accountChangeBinding.order).setText(protocol.hasOrder() ? String.valueOf(protocol.getOrder()) : str);
                ((TextView) accountChangeBinding.type).setText(stringArray[protocol.getType()]);
                return;
            }
            // Any other mode leaves the row unbound.
            default:
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType argument is not read; the layout comes only from mode.
        switch (mode) {
            case 0: {
                // The inflated root is cast to LinearLayout further down, so each item layout's
                // root must be one.
                View inflateView = CommonHelpers.inflateView(viewGroup, R.layout.item_network, viewGroup, false);
                // i always holds the id of the lookup in progress, so when one returns null the
                // exception after the nest names exactly that missing view.
                int i = R.id.networkItemBody;
                TextView networkItemBody = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemBody);
                if (networkItemBody != null) {
                    i = R.id.networkItemClassify;
                    TextView networkItemClassify = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemClassify);
                    if (networkItemClassify != null) {
                        i = R.id.networkItemCount;
                        TextView networkItemCount = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemCount);
                        if (networkItemCount != null) {
                            i = R.id.networkItemHeader;
                            TextView networkItemHeader = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemHeader);
                            if (networkItemHeader != null) {
                                i = R.id.networkItemMethod;
                                TextView networkItemMethod = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemMethod);
                                if (networkItemMethod != null) {
                                    i = R.id.networkItemName;
                                    TextView networkItemName = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemName);
                                    if (networkItemName != null) {
                                        i = R.id.networkItemOrder;
                                        TextView networkItemOrder = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemOrder);
                                        if (networkItemOrder != null) {
                                            i = R.id.networkItemScript;
                                            TextView networkItemScript = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemScript);
                                            if (networkItemScript != null) {
                                                i = R.id.networkItemStatus;
                                                CardView networkItemStatus = (CardView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemStatus);
                                                if (networkItemStatus != null) {
                                                    i = R.id.networkItemTime;
                                                    TextView networkItemTime = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemTime);
                                                    if (networkItemTime != null) {
                                                        i = R.id.networkItemUpdate;
                                                        TextView networkItemUpdate = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemUpdate);
                                                        if (networkItemUpdate != null) {
                                                            i = R.id.networkItemUrl;
                                                            TextView networkItemUrl = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.networkItemUrl);
                                                            if (networkItemUrl != null) {
                                                                // The twelve views are passed in alphabetical order
                                                                // of their ids; how ProtocolItemBinding's
                                                                // constructor maps these positions decides which
                                                                // field each view lands in.
                                                                ProtocolItemBinding binding = new ProtocolItemBinding((LinearLayout) inflateView, networkItemBody, networkItemClassify, networkItemCount, networkItemHeader, networkItemMethod, networkItemName, networkItemOrder, networkItemScript, networkItemStatus, networkItemTime, networkItemUpdate, networkItemUrl);
                                                                XtreamCodesViewHolder holder = new XtreamCodesViewHolder((LinearLayout) inflateView);
                                                                // onBindViewHolder reads holder.binding, so every
                                                                // holder must leave here with it set.
                                                                holder.binding = binding;
                                                                // In this layout only the script view gets a click
                                                                // listener, tagged 2.
                                                                networkItemScript.setOnClickListener(new ClickListener(this, holder, 2));
                                                                // Every direct child of the row root gets the shared
                                                                // focus listener and a key listener tagged with its
                                                                // index.
                                                                for (int index = 0; index < ((LinearLayout) inflateView).getChildCount(); index++) {
                                                                    attachChildListeners((LinearLayout) inflateView, index, holder);
                                                                }
                                                                // This runs after the loop because a View keeps only
                                                                // one OnKeyListener: if urlOrUsername is a direct
                                                                // child, this ProtocolKeyListener replaces the
                                                                // KeyNavListener set above.
                                                                holder.binding.urlOrUsername.setOnKeyListener(new ProtocolKeyListener(this, holder, 0));
                                                                return holder;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup failed; getResourceName turns the id still held in i
                // into its full resource name for the message.
                String missingId = inflateView.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            case 1: {
                // Same lookup chain for the mode 1 layout, with i2 tracking the pending id.
                View inflateView2 = CommonHelpers.inflateView(viewGroup, R.layout.item_xtream_codes, viewGroup, false);
                int i2 = R.id.xtreamCodesItemActive;
                TextView xtreamCodesItemActive = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemActive);
                if (xtreamCodesItemActive != null) {
                    i2 = R.id.xtreamCodesItemClassify;
                    TextView xtreamCodesItemClassify = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemClassify);
                    if (xtreamCodesItemClassify != null) {
                        i2 = R.id.xtreamCodesItemConnect;
                        TextView xtreamCodesItemConnect = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemConnect);
                        if (xtreamCodesItemConnect != null) {
                            i2 = R.id.xtreamCodesItemCount;
                            TextView xtreamCodesItemCount = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemCount);
                            if (xtreamCodesItemCount != null) {
                                i2 = R.id.xtreamCodesItemExpire;
                                TextView xtreamCodesItemExpire = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemExpire);
                                if (xtreamCodesItemExpire != null) {
                                    i2 = R.id.xtreamCodesItemOrder;
                                    TextView xtreamCodesItemOrder = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemOrder);
                                    if (xtreamCodesItemOrder != null) {
                                        i2 = R.id.xtreamCodesItemPassword;
                                        TextView xtreamCodesItemPassword = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemPassword);
                                        if (xtreamCodesItemPassword != null) {
                                            i2 = R.id.xtreamCodesItemStatus;
                                            CardView xtreamCodesItemStatus = (CardView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemStatus);
                                            if (xtreamCodesItemStatus != null) {
                                                i2 = R.id.xtreamCodesItemTime;
                                                TextView xtreamCodesItemTime = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemTime);
                                                if (xtreamCodesItemTime != null) {
                                                    i2 = R.id.xtreamCodesItemUpdate;
                                                    TextView xtreamCodesItemUpdate = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemUpdate);
                                                    if (xtreamCodesItemUpdate != null) {
                                                        i2 = R.id.xtreamCodesItemUrl;
                                                        TextView xtreamCodesItemUrl = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemUrl);
                                                        if (xtreamCodesItemUrl != null) {
                                                            i2 = R.id.xtreamCodesItemUsername;
                                                            TextView xtreamCodesItemUsername = (TextView) CompatHelper.findViewInChildren(inflateView2, R.id.xtreamCodesItemUsername);
                                                            if (xtreamCodesItemUsername != null) {
                                                                // Again the views go in alphabetical id order, and
                                                                // onBindViewHolder's mode 1 use of each field
                                                                // depends on how the constructor maps these
                                                                // positions.
                                                                ProtocolItemBinding binding2 = new ProtocolItemBinding((LinearLayout) inflateView2, xtreamCodesItemActive, xtreamCodesItemClassify, xtreamCodesItemConnect, xtreamCodesItemCount, xtreamCodesItemExpire, xtreamCodesItemOrder, xtreamCodesItemPassword, xtreamCodesItemStatus, xtreamCodesItemTime, xtreamCodesItemUpdate, xtreamCodesItemUrl, xtreamCodesItemUsername);
                                                                XtreamCodesViewHolder holder2 = new XtreamCodesViewHolder((LinearLayout) inflateView2);
                                                                holder2.binding = binding2;
                                                                // Three click listeners tagged 0, 1 and 2 go on the
                                                                // views that mode 1 binds to the URL, username and
                                                                // password, each given both holder and binding.
                                                                holder2.binding.updateOrUrl.setOnClickListener(new XtreamClickListener(this, holder2, binding2, 0));
                                                                for (int index2 = 0; index2 < ((LinearLayout) inflateView2).getChildCount(); index2++) {
                                                                    attachChildListeners((LinearLayout) inflateView2, index2, holder2);
                                                                }
                                                                // Set after the loop so that, if updateOrUrl is a
                                                                // direct child, this key listener replaces the
                                                                // KeyNavListener given to it there.
                                                                holder2.binding.updateOrUrl.setOnKeyListener(new ProtocolKeyListener(this, holder2, 1));
                                                                holder2.binding.urlOrUsername.setOnClickListener(new XtreamClickListener(this, holder2, binding2, 1));
                                                                holder2.binding.orderOrPassword.setOnClickListener(new XtreamClickListener(this, holder2, binding2, 2));
                                                                return holder2;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String missingId2 = inflateView2.getResources().getResourceName(i2);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
            }
            case 2: {
                // Same lookup chain for the mode 2 layout with ten views, i3 tracking the pending
                // id, wrapped in MenuPanelHolder.
                View inflateView3 = CommonHelpers.inflateView(viewGroup, R.layout.item_stalker_portal, viewGroup, false);
                int i3 = R.id.stalkerPortalItemActive;
                TextView stalkerPortalItemActive = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemActive);
                if (stalkerPortalItemActive != null) {
                    i3 = R.id.stalkerPortalItemClassify;
                    TextView stalkerPortalItemClassify = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemClassify);
                    if (stalkerPortalItemClassify != null) {
                        i3 = R.id.stalkerPortalItemCount;
                        TextView stalkerPortalItemCount = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemCount);
                        if (stalkerPortalItemCount != null) {
                            i3 = R.id.stalkerPortalItemExpire;
                            TextView stalkerPortalItemExpire = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemExpire);
                            if (stalkerPortalItemExpire != null) {
                                i3 = R.id.stalkerPortalItemMac;
                                TextView stalkerPortalItemMac = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemMac);
                                if (stalkerPortalItemMac != null) {
                                    i3 = R.id.stalkerPortalItemOrder;
                                    TextView stalkerPortalItemOrder = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemOrder);
                                    if (stalkerPortalItemOrder != null) {
                                        i3 = R.id.stalkerPortalItemStatus;
                                        CardView stalkerPortalItemStatus = (CardView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemStatus);
                                        if (stalkerPortalItemStatus != null) {
                                            i3 = R.id.stalkerPortalItemTime;
                                            TextView stalkerPortalItemTime = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemTime);
                                            if (stalkerPortalItemTime != null) {
                                                i3 = R.id.stalkerPortalItemUpdate;
                                                TextView stalkerPortalItemUpdate = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemUpdate);
                                                if (stalkerPortalItemUpdate != null) {
                                                    i3 = R.id.stalkerPortalItemUrl;
                                                    TextView stalkerPortalItemUrl = (TextView) CompatHelper.findViewInChildren(inflateView3, R.id.stalkerPortalItemUrl);
                                                    if (stalkerPortalItemUrl != null) {
                                                        MenuPanelHolder binding3 = new MenuPanelHolder((LinearLayout) inflateView3, stalkerPortalItemActive, stalkerPortalItemClassify, stalkerPortalItemCount, stalkerPortalItemExpire, stalkerPortalItemMac, stalkerPortalItemOrder, stalkerPortalItemStatus, stalkerPortalItemTime, stalkerPortalItemUpdate, stalkerPortalItemUrl);
                                                        StalkerViewHolder holder3 = new StalkerViewHolder((LinearLayout) inflateView3);
                                                        holder3.binding = binding3;
                                                        for (int index3 = 0; index3 < ((LinearLayout) inflateView3).getChildCount(); index3++) {
                                                            attachChildListeners((LinearLayout) inflateView3, index3, holder3);
                                                        }
                                                        ((TextView) holder3.binding.url).setOnClickListener(new StalkerClickListener(this, holder3, binding3, 0));
                                                        ((TextView) holder3.binding.url).setOnKeyListener(new ProtocolKeyListener(this, holder3, 2));
                                                        // mac's click listener is tagged 1 and url's 0;
                                                        // url's ProtocolKeyListener was installed after the
                                                        // loop so it overrides any KeyNavListener set there.
                                                        holder3.binding.mac.setOnClickListener(new StalkerClickListener(this, holder3, binding3, 1));
                                                        return holder3;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String missingId3 = inflateView3.getResources().getResourceName(i3);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId3));
            }
            case 3: {
                // The mode 3 layout has its seven views resolved, but this adapter attaches no
                // focus, key or click listeners to these rows.
                View inflateView4 = CommonHelpers.inflateView(viewGroup, R.layout.item_netdisk, viewGroup, false);
                int i4 = R.id.netdiskPortalItemGroup;
                TextView netdiskPortalItemGroup = (TextView) CompatHelper.findViewInChildren(inflateView4, R.id.netdiskPortalItemGroup);
                if (netdiskPortalItemGroup != null) {
                    i4 = R.id.netdiskPortalItemName;
                    TextView netdiskPortalItemName = (TextView) CompatHelper.findViewInChildren(inflateView4, R.id.netdiskPortalItemName);
                    if (netdiskPortalItemName != null) {
                        i4 = R.id.netdiskPortalItemOrder;
                        TextView netdiskPortalItemOrder = (TextView) CompatHelper.findViewInChildren(inflateView4, R.id.netdiskPortalItemOrder);
                        if (netdiskPortalItemOrder != null) {
                            i4 = R.id.netdiskPortalItemPassword;
                            TextView netdiskPortalItemPassword = (TextView) CompatHelper.findViewInChildren(inflateView4, R.id.netdiskPortalItemPassword);
                            if (netdiskPortalItemPassword != null) {
                                i4 = R.id.netdiskPortalItemType;
                                TextView netdiskPortalItemType = (TextView) CompatHelper.findViewInChildren(inflateView4, R.id.netdiskPortalItemType);
                                if (netdiskPortalItemType != null) {
                                    i4 = R.id.netdiskPortalItemURL;
                                    TextView netdiskPortalItemURL = (TextView) CompatHelper.findViewInChildren(inflateView4, R.id.netdiskPortalItemURL);
                                    if (netdiskPortalItemURL != null) {
                                        i4 = R.id.netdiskPortalItemUsername;
                                        TextView netdiskPortalItemUsername = (TextView) CompatHelper.findViewInChildren(inflateView4, R.id.netdiskPortalItemUsername);
                                        if (netdiskPortalItemUsername != null) {
                                            AccountChangeBinding binding4 = new AccountChangeBinding((LinearLayout) inflateView4, netdiskPortalItemGroup, netdiskPortalItemName, netdiskPortalItemOrder, netdiskPortalItemPassword, netdiskPortalItemType, netdiskPortalItemURL, netdiskPortalItemUsername);
                                            NetdiskViewHolder holder4 = new NetdiskViewHolder((LinearLayout) inflateView4);
                                            holder4.binding = binding4;
                                            return holder4;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String missingId4 = inflateView4.getResources().getResourceName(i4);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId4));
            }
            default:
                // No holder is built for a mode outside 0 to 3.
                return null;
        }
    }
}
