/*
 * Turns one integer code into a single UI step on a HandleProtocolDialog: moving focus to a form
 * field, scrolling to and focusing an EPG switch, dismissing or showing the dialog, or validating
 * and saving one of four protocol forms. The save codes share one path: read the form's widgets
 * into a ChannelData.Config builder and a ChannelData.Protocol builder, load the stored list for
 * that protocol type, reject a duplicate, then append a new entry when the dialog's protocolIndex
 * is -1 or replace the entry at that index. Codes 8 to 10 then run the ProtocolUtils refresh and
 * save calls in a fixed order, start a ProtocolChangeTask after an edit and show a completion
 * prompt. Code 11 hands the list to a ChannelTask thread instead. Edits under codes 8 to 10 read
 * static classify lists held by ChannelPager, ProtocolFormBinderAlt and ProtocolFormBinder; this
 * class reads that shared state but never fills it.
 */
package app.dialog;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import app.binding.NetworkFormBinding;
import app.binding.NetworkProtocolDialogBinding;
import app.binding.StalkerPortalHandleBinding;
import app.binding.XtreamCodesHandleBinding;
import app.callback2.JsonUtils;
import app.channel.ChannelTask;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolChangeTask;
import app.channel.edit.UpdatePrompt;
import app.channel.edit.ProtocolUtils;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;
import app.compat.CompatHelper;
import app.date.FileUtils;
import app.epg.EpgApiRepository;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.HttpUrl;

/**
 * Runs one action on a HandleProtocolDialog, chosen by the code given at construction. Codes 0-3
 * focus the URL field of each form, 4-6 scroll and focus the EPG switch, 7 calls the dialog's dismiss(),
 * 8-11 validate and save the network, Xtream Codes, Stalker portal and NetworkFormBinding forms,
 * and any other code shows the dialog with its animation.
 */
public final class FormActionRunnable
  implements Runnable
{
  /**
   * Picks the branch taken by run(). Codes 0 to 11 each have their own case, and every other
   * value, negative ones included, reaches the default branch and shows the dialog.
   */
  public final int action;
  /**
   * Supplies the form bindings that run() reads and the protocolIndex that decides whether a save
   * appends a new entry (-1) or replaces an existing one.
   */
  public final HandleProtocolDialog fragment;
  
  /**
   * Stores the code and dialog without checking either. Nothing is read until run() is called, so
   * the dialog's bindings must already be inflated by then or the focus and save cases will fail
   * on a null binding.
   */
  public FormActionRunnable(HandleProtocolDialog paramHandleProtocolDialog, int paramInt)
  {
    this.action = paramInt;
    this.fragment = paramHandleProtocolDialog;
  }
  
  /**
   * Each case ends in a return, so exactly one branch runs per call. The save cases report every
   * validation failure through CompatHelper and stop without touching the stored list.
   */
  @Override
  public final void run()
  {
    // Local alias so every case reads the same dialog instance for bindings and protocolIndex.
    HandleProtocolDialog dialog = this.fragment;
    switch (action)
    {
      // Codes 0 to 3 only move focus to the URL field of the network, Xtream Codes, Stalker portal
      // and NetworkFormBinding forms. No text is read or changed.
      case 0: 
      {
        dialog.networkBinding.networkUrl.requestFocus();
        return;
      }
      case 1: 
      {
        dialog.xtreamBinding.xtreamCodesUrl.requestFocus();
        return;
      }
      case 2: 
      {
        dialog.stalkerBinding.stalkerPortalUrl.requestFocus();
        return;
      }
      case 3: 
      {
        ((EditText)dialog.netdiskBinding.quaternaryText).requestFocus();
        return;
      }
      // 130 is View.FOCUS_DOWN, so fullScroll moves the dialog's ScrollView to its bottom edge
      // first. Focus is requested only after the scroll, and cases 5 and 6 repeat the same two
      // steps for their own forms' EPG switch.
      case 4: 
      {
        ((ScrollView)dialog.dialogBinding.e).fullScroll(130);
        dialog.xtreamBinding.xtreamCodesEPG.requestFocus();
        return;
      }
      case 5: 
      {
        ((ScrollView)dialog.dialogBinding.e).fullScroll(130);
        dialog.networkBinding.networkEpg.requestFocus();
        return;
      }
      case 6: 
      {
        ((ScrollView)dialog.dialogBinding.e).fullScroll(130);
        dialog.stalkerBinding.stalkerPortalEPG.requestFocus();
        return;
      }
      case 7: 
      {
        // A NullPointerException thrown by dismiss() is printed and swallowed, so code 7 never
        // throws out of run(); any other exception still propagates.
        try
        {
          dialog.dismiss();
        }
        catch (NullPointerException localNullPointerException)
        {
          localNullPointerException.printStackTrace();
        }
        return;
      }
      case 8: 
      {
        // The network form; all of its text fields are trimmed before use, so leading or trailing
        // spaces never reach the stored protocol.
        NetworkProtocolDialogBinding binding = dialog.networkBinding;
        NetworkProtocolDialogBinding handlerBinding = ChannelPager.binding;
        // The trimmed URL is both what gets saved and the key for the duplicate lookup further
        // down.
        String url = CommonHelpers.getTrimmedText(binding.networkUrl);
        // The URL passes only if URLUtil.isNetworkUrl accepts it (an http or https scheme) and
        // OkHttp's HttpUrl.parse also returns non-null. A string can pass the first test and still
        // fail the second, for example a scheme with no host.
        boolean networkUrl = URLUtil.isNetworkUrl(url);
        EditText urlText = binding.networkUrl;
        if (networkUrl && HttpUrl.parse(url) != null)
        {
          String name = CommonHelpers.getTrimmedText(binding.networkName);
          String order = CommonHelpers.getTrimmedText(binding.networkOrder);
          String group = CommonHelpers.getTrimmedText(binding.networkClassify);
          // The request method is the text of whichever radio button is checked, read through
          // ChannelPager.getCheckedText.
          String requestMethod = ChannelPager.getCheckedText(binding.networkRequestMethodRadioGroup);
          // True only when the async radio button is the checked one; any other selection, or
          // none, gives false.
          boolean updateMethod = binding.networkUpdateMethodRadioGroup.getCheckedRadioButtonId() == binding.networkUpdateMethodAsync.getId();
          String header = CommonHelpers.getTrimmedText(binding.networkHeader);
          String body = CommonHelpers.getTrimmedText(binding.networkBody);
          // Update, DNS and timeout are stored as raw spinner positions, not as decoded values, so
          // reordering those spinners' entries changes what saved numbers mean.
          int update = binding.networkUpdate.getSelectedItemPosition();
          int dns = binding.networkDns.getSelectedItemPosition();
          int timeout = binding.networkTimeout.getSelectedItemPosition();
          String proxy = CommonHelpers.getTrimmedText(binding.networkProxy);
          boolean status = binding.networkStatus.isChecked();
          String host = CommonHelpers.getTrimmedText(binding.networkHost);
          int decoder = binding.networkPlayDecoder.getSelectedItemPosition();
          String playCookie = CommonHelpers.getTrimmedText(binding.networkPlayCookie);
          String playHeaders = CommonHelpers.getTrimmedText(binding.networkPlayHeaders);
          String playUserAgent = CommonHelpers.getTrimmedText(binding.networkPlayUserAgent);
          String playProxy = CommonHelpers.getTrimmedText(binding.networkPlayProxy);
          String playReferer = CommonHelpers.getTrimmedText(binding.networkPlayReferer);
          String playAnalyzeDuration = CommonHelpers.getTrimmedText(binding.networkPlayAnalyzeDuration);
          String playHost = CommonHelpers.getTrimmedText(binding.networkPlayHost);
          // Script position 0 means no script. Any other position indexes straight into the list
          // from listScripts("channel"), so the spinner's entries must line up with that list:
          // position 2 stores scripts.get(2).
          int script = binding.networkScript.getSelectedItemPosition();
          ArrayList scripts = ProtocolUtils.listScripts("channel");
          String logo = CommonHelpers.getTrimmedText(binding.networkLogo);
          boolean logoEnabled = binding.networkLogoSwitch.isChecked();
          boolean epgEnabled = binding.networkEpg.isChecked();
          // Every Config field starts unset on this new builder, so each clear call below leaves
          // its field unset. A duration that fails to parse likewise leaves analyzeduration unset
          // after the stack trace is printed.
          ChannelData.Config.Builder configBuilder = ChannelData.Config.newBuilder();
          // Decoder position 0 leaves the decoder field unset; positions 1 and up are stored as
          // they are.
          if (decoder > 0) {
            configBuilder.setDecoder(decoder);
          }
          if (TextUtils.isEmpty(playAnalyzeDuration))
          {
            configBuilder.clearAnalyzeduration();
          }
          else
          {
            try
            {
              configBuilder.setAnalyzeduration(Long.parseLong(playAnalyzeDuration));
            }
            catch (NumberFormatException localNumberFormatException)
            {
              localNumberFormatException.printStackTrace();
            }
          }
          if (TextUtils.isEmpty(playCookie)) {
            configBuilder.clearCookie();
          } else {
            configBuilder.setCookie(playCookie);
          }
          // Play headers are kept only when JsonUtils.isValidJson accepts the trimmed text;
          // anything it rejects is cleared instead of stored.
          if (JsonUtils.isValidJson(playHeaders)) {
            configBuilder.setHeaders(playHeaders);
          } else {
            configBuilder.clearHeaders();
          }
          if (TextUtils.isEmpty(playUserAgent)) {
            configBuilder.clearUserAgent();
          } else {
            configBuilder.setUserAgent(playUserAgent);
          }
          if (TextUtils.isEmpty(playProxy)) {
            configBuilder.clearProxy();
          } else if (playProxy.startsWith("http")) {
            configBuilder.setProxy(playProxy);
          }
          if (TextUtils.isEmpty(playReferer)) {
            configBuilder.clearReferer();
          } else {
            configBuilder.setReferer(playReferer);
          }
          if (TextUtils.isEmpty(playHost)) {
            configBuilder.clearHost();
          } else {
            configBuilder.setHost(playHost);
          }
          if (logoEnabled)
          {
            if (!TextUtils.isEmpty(logo) && HttpUrl.parse(logo) != null && logo.contains("%s")) {
              configBuilder.setLogo(logo);
            } else {
              configBuilder.clearLogo();
            }
          }
          else {
            configBuilder.setLogo("-1");
          }
          // The EPG spinner's first entry maps to -1, so position 0 clears the field and position
          // 2 stores 1. Nothing is stored when no EPG APIs are loaded. With the switch off, the
          // number -1 is stored.
          if (epgEnabled)
          {
            int epgApiCount = EpgApiRepository.loadEpgApis().size();
            int epgApi = binding.networkEpgApi.getSelectedItemPosition() - 1;
            if (epgApiCount > 0 && epgApi >= 0) {
              configBuilder.setEpg(epgApi);
            } else {
              configBuilder.clearEpg();
            }
          }
          else
          {
            configBuilder.setEpg(-1);
          }
          // The Protocol builder takes the URL, request method and update mode unconditionally.
          // Name, order, group, header, body, proxy and host are set only when non-empty.
          ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
          protocolBuilder.setUrl(url);
          protocolBuilder.setRequestMethod(requestMethod);
          protocolBuilder.setUpdateMethod(updateMethod);
          if (!TextUtils.isEmpty(name)) {
            protocolBuilder.setName(name);
          }
          // The order text is parsed as a long with Long.parseLong and no catch around it.
          if (!TextUtils.isEmpty(order)) {
            protocolBuilder.setOrder(Long.parseLong(order));
          }
          if (!TextUtils.isEmpty(group)) {
            protocolBuilder.setGroup(group);
          }
          if (!TextUtils.isEmpty(header)) {
            protocolBuilder.setHeader(header);
          }
          if (!TextUtils.isEmpty(body)) {
            protocolBuilder.setBody(body);
          }
          if (script == 0) {
            protocolBuilder.clearScript();
          } else {
            protocolBuilder.setScript((String)scripts.get(script));
          }
          if (!TextUtils.isEmpty(proxy)) {
            protocolBuilder.setProxy(proxy);
          }
          if (!TextUtils.isEmpty(host)) {
            protocolBuilder.setHost(host);
          }
          // Time is reset to 0 on every save, whether the entry is new or edited.
          protocolBuilder.setUpdate(update);
          protocolBuilder.setDns(dns);
          protocolBuilder.setTime(0L);
          protocolBuilder.setTimeout(timeout);
          protocolBuilder.setStatus(status);
          // setConfig takes the Config builder, so the config is built at this point; later
          // changes to configBuilder are not seen.
          protocolBuilder.setConfig(configBuilder);
          // Network protocols are stored under protocolTypeName(0); the other forms use 1, 2 and
          // 3.
          ArrayList protocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(0));
          // Network duplicates are matched on the URL alone.
          int existingIndex = FileUtils.indexOfProtocolByUrl(protocols, url);
          int protocolIndex = dialog.protocolIndex;
          // Rejects the save when a new entry's URL already exists, or when an edited entry's URL
          // matches a different stored entry. Editing index 3 with the match at 3 passes, while a
          // match at 5 is reported and the URL field is passed to a UI-thread runnable.
          if (protocolIndex == -1 && existingIndex != -1 || protocolIndex != -1 && existingIndex != -1 && protocolIndex != existingIndex)
          {
            CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.NetworkProtocol_URL_exists));
            MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
          }
          else
          {
            ChannelData.Protocol oldProtocol;
            // A protocolIndex of -1 appends to the end of the list, and there is no old protocol
            // to compare against.
            if (protocolIndex == -1)
            {
              protocols.add(protocolBuilder.build());
              oldProtocol = null;
            }
            else
            {
              // An index outside the loaded list ends the action with the exception's message, and
              // nothing is saved.
              try
              {
                oldProtocol = (ChannelData.Protocol)protocols.get(protocolIndex);
              }
              catch (Exception localException)
              {
                CompatHelper.showDialogWithCode(2, localException.getLocalizedMessage());
                return;
              }
              // Channel and group counts are copied from the stored entry, because the form has no
              // fields for them.
              protocolBuilder.setChannelCount(oldProtocol.getChannelCount());
              protocolBuilder.setGroupCount(oldProtocol.getGroupCount());
              // When the shared classify list is non-empty, at least one of its entries must be
              // checked; an empty list skips this check and adds nothing.
              if (!ChannelPager.channels.isEmpty() && ProtocolUtils.countCheckedClassifies(ChannelPager.channels) == 0)
              {
                CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.NetworkProtocol_least_select_one));
                return;
              }
              // The classifies come from the static ChannelPager.channels list, not from this
              // dialog's binding.
              protocolBuilder.addAllClassifys(ChannelPager.channels);
              protocols.set(protocolIndex, protocolBuilder.build());
            }
            int savedIndex;
            // For a new entry the saved index is the last position after appending: a list of 4
            // grows to 5 and savedIndex is 4. For an edit it is the edited index.
            if (protocolIndex == -1) {
              savedIndex = protocols.size() - 1;
            } else {
              savedIndex = protocolIndex;
            }
            try
            {
              // makes the IOException thrown by the storage calls catchable here
              if (false) {
                throw (IOException)null;
              }
              // The steps run in this order: refresh the handle dialog, write the list to storage,
              // update the in-memory list, then refresh the protocol dialog at savedIndex. An
              // IOException from any of them skips the steps after it, as well as the task and the
              // prompt.
              ProtocolUtils.refreshHandleDialog();
              ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(0));
              ProtocolUtils.updateProtocolList(protocols);
              ProtocolUtils.refreshProtocolDialog(savedIndex);
              if (protocolIndex != -1) {
                // The type code passed here and to UpdatePrompt is 0 for network, 2 for
                // Xtream Codes and 1 for Stalker portal, which is not the numbering used by
                // protocolTypeName.
                new Thread(new ProtocolChangeTask(oldProtocol, protocolBuilder, 0)).start();
              }
              // The completion prompt carries the saved list, index and type code to UpdatePrompt,
              // which runs when the dialog acts on it.
              CompatHelper.showDialog(MainActivity.instance.getString(R.string.NetworkProtocol_save_completed),
                  new UpdatePrompt(protocols, savedIndex, 0));
            }
            catch (IOException localIOException)
            {
              // Storage failures are reported with the exception's own message; the entry appended
              // or replaced in the local list is not rolled back.
              CompatHelper.showDialogWithCode(2, localIOException.getLocalizedMessage());
            }
          }
        }
        else
        {
          // Reached when either URL test fails; nothing is loaded or saved.
          CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.NetworkProtocol_invalid_URL));
          MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
        }
        return;
      }
      case 9: 
      {
        // The Xtream Codes form follows the same build-and-save path as code 8, with username,
        // password and output type added.
        XtreamCodesHandleBinding binding = dialog.xtreamBinding;
        XtreamCodesHandleBinding handlerBinding = ProtocolFormBinderAlt.currentEditForm;
        String enteredUrl = CommonHelpers.getTrimmedText(binding.xtreamCodesUrl);
        boolean endsWithSlash = enteredUrl.endsWith("/");
        // Xtream Codes entries are stored under protocolTypeName(1).
        String fileName = ProtocolUtils.protocolTypeName(1);
        // A URL ending in "/" is passed through the c_2.g helper first. Validation and saving both
        // use the result, never the entered text.
        String url = endsWithSlash ? android.support.v4.media.c_2.g(1, 0, enteredUrl) : enteredUrl;
        boolean networkUrl = URLUtil.isNetworkUrl(url);
        EditText urlText = binding.xtreamCodesUrl;
        if (networkUrl && HttpUrl.parse(url) != null)
        {
          String group = CommonHelpers.getTrimmedText(binding.xtreamCodesClassify);
          String order = CommonHelpers.getTrimmedText(binding.xtreamCodesOrder);
          EditText usernameText = binding.xtreamCodesUsername;
          String username = CommonHelpers.getTrimmedText(usernameText);
          EditText passwordText = binding.xtreamCodesPassword;
          String password = CommonHelpers.getTrimmedText(passwordText);
          int update = binding.xtreamCodesUpdate.getSelectedItemPosition();
          boolean status = binding.xtreamCodesStatus.isChecked();
          int dns = binding.xtreamCodesDns.getSelectedItemPosition();
          int timeout = binding.xtreamCodesTimeout.getSelectedItemPosition();
          String proxy = CommonHelpers.getTrimmedText(binding.xtreamCodesProxy);
          String host = CommonHelpers.getTrimmedText(binding.xtreamCodesHost);
          int decoder = binding.xtreamCodesDecoder.getSelectedItemPosition();
          String playCookie = CommonHelpers.getTrimmedText(binding.xtreamCodesPlayCookie);
          String playHeaders = CommonHelpers.getTrimmedText(binding.xtreamCodesHeaders);
          String playUserAgent = CommonHelpers.getTrimmedText(binding.xtreamCodesPlayUserAgent);
          String playProxy = CommonHelpers.getTrimmedText(binding.xtreamCodesPlayProxy);
          String playReferer = CommonHelpers.getTrimmedText(binding.xtreamCodesPlayReferer);
          String playAnalyzeDuration = CommonHelpers.getTrimmedText(binding.xtreamCodesPlayAnalyzeduration);
          String playHost = CommonHelpers.getTrimmedText(binding.xtreamCodesPlayHost);
          int checkedOutputId = binding.xtreamCodesOutputType.getCheckedRadioButtonId();
          // Maps the checked output radio button to a code: the "not" button gives 0, the M3U8
          // button gives 1, and any other button, or none checked, gives 2.
          int output = checkedOutputId == binding.xtreamCodesOutputNot.getId() ? 0 : checkedOutputId == binding.xtreamCodesOutputM3u8.getId() ? 1 : 2;
          // Checks run in the order URL, then username, then password. Only the first failure is
          // reported, and its field is passed to the UI-thread runnable.
          if (HttpUrl.parse(url) == null)
          {
            CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.XtreamCodes_invalid_URL));
            MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
          }
          else if (TextUtils.isEmpty(username))
          {
            CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.XtreamCodes_required_account));
            MainActivity.instance.runOnUiThread(new androidx.activity.b(usernameText, 12));
          }
          else if (TextUtils.isEmpty(password))
          {
            CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.XtreamCodes_required_password));
            MainActivity.instance.runOnUiThread(new androidx.activity.b(passwordText, 12));
          }
          else
          {
            String logo = CommonHelpers.getTrimmedText(binding.xtreamCodesLogo);
            boolean logoEnabled = binding.xtreamCodesLogoSwitch.isChecked();
            boolean epgEnabled = binding.xtreamCodesEPG.isChecked();
            ChannelData.Config.Builder configBuilder = ChannelData.Config.newBuilder();
            // Here an empty duration is simply not set, and the other play options follow the same
            // rules as code 8.
            if (!TextUtils.isEmpty(playAnalyzeDuration))
            {
              try
              {
                configBuilder.setAnalyzeduration(Long.parseLong(playAnalyzeDuration));
              }
              catch (NumberFormatException localNumberFormatException)
              {
                localNumberFormatException.printStackTrace();
              }
            }
            if (decoder > 0) {
              configBuilder.setDecoder(decoder);
            }
            if (TextUtils.isEmpty(playHost)) {
              configBuilder.clearHost();
            } else {
              configBuilder.setHost(playHost);
            }
            if (TextUtils.isEmpty(playCookie)) {
              configBuilder.clearCookie();
            } else {
              configBuilder.setCookie(playCookie);
            }
            if (JsonUtils.isValidJson(playHeaders)) {
              configBuilder.setHeaders(playHeaders);
            } else {
              configBuilder.clearHeaders();
            }
            if (TextUtils.isEmpty(playUserAgent)) {
              configBuilder.clearUserAgent();
            } else {
              configBuilder.setUserAgent(playUserAgent);
            }
            if (TextUtils.isEmpty(playProxy)) {
              configBuilder.clearProxy();
            } else if (playProxy.startsWith("http")) {
              configBuilder.setProxy(playProxy);
            }
            if (TextUtils.isEmpty(playReferer)) {
              configBuilder.clearReferer();
            } else {
              configBuilder.setReferer(playReferer);
            }
            if (logoEnabled)
            {
              if (!TextUtils.isEmpty(logo) && HttpUrl.parse(logo) != null && logo.contains("%s")) {
                configBuilder.setLogo(logo);
              } else {
                configBuilder.clearLogo();
              }
            }
            else {
              configBuilder.setLogo("-1");
            }
            if (epgEnabled)
            {
              int epgApiCount = EpgApiRepository.loadEpgApis().size();
              int epgApi = binding.xtreamCodesEPGApi.getSelectedItemPosition() - 1;
              if (epgApiCount > 0 && epgApi >= 0) {
                configBuilder.setEpg(epgApi);
              } else {
                configBuilder.clearEpg();
              }
            }
            else
            {
              configBuilder.setEpg(-1);
            }
            ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
            protocolBuilder.setUrl(url);
            if (!TextUtils.isEmpty(group)) {
              protocolBuilder.setGroup(group);
            }
            if (!TextUtils.isEmpty(order)) {
              protocolBuilder.setOrder(Long.parseLong(order));
            }
            if (!TextUtils.isEmpty(host)) {
              protocolBuilder.setHost(host);
            }
            protocolBuilder.setUsername(username);
            protocolBuilder.setPassword(password);
            protocolBuilder.setUpdate(update);
            // Active is stored as false on every save, new or edited.
            protocolBuilder.setActive(false);
            protocolBuilder.setDns(dns);
            protocolBuilder.setTimeout(timeout);
            // The connection proxy is stored even when empty, unlike in code 8, where an empty
            // value is skipped.
            protocolBuilder.setProxy(proxy);
            protocolBuilder.setTime(0L);
            protocolBuilder.setStatus(status);
            protocolBuilder.setConfig(configBuilder);
            protocolBuilder.setOutput(output);
            // The fileName computed from protocolTypeName(1) is used both to load and to save, so
            // both calls go to the same list.
            ArrayList protocols = ProtocolUtils.loadProtocols(fileName);
            // Duplicates are matched on the URL and username together: the same URL with a
            // different username counts as a new account.
            int existingIndex = FileUtils.indexOfProtocolByUsernameOrMac(protocols, new String[] { "url", "username" }, new String[] { url, username });
            int protocolIndex = dialog.protocolIndex;
            if (protocolIndex == -1 && existingIndex != -1 || protocolIndex != -1 && existingIndex != -1 && protocolIndex != existingIndex)
            {
              CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.XtreamCodes_URL_exists));
              MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
            }
            else
            {
              ChannelData.Protocol oldProtocol;
              if (protocolIndex == -1)
              {
                protocols.add(protocolBuilder.build());
                oldProtocol = null;
              }
              else
              {
                // The edit path copies counts and classifies just as code 8 does, but reads from
                // the static ProtocolFormBinderAlt.allChannels.
                oldProtocol = (ChannelData.Protocol)protocols.get(protocolIndex);
                protocolBuilder.setChannelCount(oldProtocol.getChannelCount());
                protocolBuilder.setGroupCount(oldProtocol.getGroupCount());
                if (!ProtocolFormBinderAlt.allChannels.isEmpty() && ProtocolUtils.countCheckedClassifies(ProtocolFormBinderAlt.allChannels) == 0)
                {
                  CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.XtreamCodes_least_select_one));
                  return;
                }
                protocolBuilder.addAllClassifys(ProtocolFormBinderAlt.allChannels);
                protocols.set(protocolIndex, protocolBuilder.build());
              }
              int savedIndex;
              if (protocolIndex == -1) {
                savedIndex = protocols.size() - 1;
              } else {
                savedIndex = protocolIndex;
              }
              try
              {
                // makes the IOException thrown by the storage calls catchable here
                if (false) {
                  throw (IOException)null;
                }
                ProtocolUtils.refreshHandleDialog();
                ProtocolUtils.saveProtocols(protocols, fileName);
                ProtocolUtils.updateProtocolList(protocols);
                ProtocolUtils.refreshProtocolDialog(savedIndex);
                if (protocolIndex != -1) {
                  // Type code 2 is passed both to ProtocolChangeTask and to UpdatePrompt below for
                  // Xtream Codes.
                  new Thread(new ProtocolChangeTask(oldProtocol, protocolBuilder, 2)).start();
                }
                CompatHelper.showDialog(MainActivity.instance.getString(R.string.XtreamCodes_save_completed),
                    new UpdatePrompt(protocols, savedIndex, 2));
              }
              catch (IOException localIOException)
              {
                CompatHelper.showDialogWithCode(2, localIOException.getLocalizedMessage());
              }
            }
          }
        }
        else
        {
          // An invalid URL reuses the network form's message string.
          CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.NetworkProtocol_invalid_URL));
          MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
        }
        return;
      }
      case 10: 
      {
        // The Stalker portal form mirrors code 9, with a required MAC in place of username and
        // password.
        StalkerPortalHandleBinding binding = dialog.stalkerBinding;
        StalkerPortalHandleBinding handlerBinding = ProtocolFormBinder.currentForm;
        String url = CommonHelpers.getTrimmedText(binding.stalkerPortalUrl);
        boolean networkUrl = URLUtil.isNetworkUrl(url);
        // Stalker portal entries are stored under protocolTypeName(2).
        String fileName = ProtocolUtils.protocolTypeName(2);
        EditText urlText = binding.stalkerPortalUrl;
        if (networkUrl && HttpUrl.parse(url) != null)
        {
          String group = CommonHelpers.getTrimmedText(binding.stalkerPortalClassify);
          String order = CommonHelpers.getTrimmedText(binding.stalkerPortalOrder);
          EditText macText = binding.stalkerPortalMac;
          String mac = CommonHelpers.getTrimmedText(macText);
          int update = binding.stalkerPortalUpdate.getSelectedItemPosition();
          boolean status = binding.stalkerPortalStatus.isChecked();
          int dns = binding.stalkerPortalDns.getSelectedItemPosition();
          int timeout = binding.stalkerPortalTimeout.getSelectedItemPosition();
          String proxy = CommonHelpers.getTrimmedText(binding.stalkerPortalProxy);
          String host = CommonHelpers.getTrimmedText(binding.stalkerPortalHost);
          int decoder = binding.stalkerPortalDecoder.getSelectedItemPosition();
          String playCookie = CommonHelpers.getTrimmedText(binding.stalkerPortalPlayCookie);
          String playHeaders = CommonHelpers.getTrimmedText(binding.stalkerPortalHeaders);
          String playUserAgent = CommonHelpers.getTrimmedText(binding.stalkerPortalPlayUserAgent);
          String playProxy = CommonHelpers.getTrimmedText(binding.stalkerPortalPlayProxy);
          String playReferer = CommonHelpers.getTrimmedText(binding.stalkerPortalPlayReferer);
          String playAnalyzeDuration = CommonHelpers.getTrimmedText(binding.stalkerPortalPlayAnalyzeduration);
          String playHost = CommonHelpers.getTrimmedText(binding.stalkerPortalPlayHost);
          // Checks run in the order URL, then MAC; the first empty or invalid field is reported
          // and passed to the UI-thread runnable.
          if (HttpUrl.parse(url) == null)
          {
            CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.StalkerPortal_invalid_URL));
            MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
          }
          else if (TextUtils.isEmpty(mac))
          {
            CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.StalkerPortal_required_mac));
            MainActivity.instance.runOnUiThread(new androidx.activity.b(macText, 12));
          }
          else
          {
            String logo = CommonHelpers.getTrimmedText(binding.stalkerPortalLogo);
            boolean logoEnabled = binding.stalkerPortalLogoSwitch.isChecked();
            boolean epgEnabled = binding.stalkerPortalEPG.isChecked();
            ChannelData.Config.Builder configBuilder = ChannelData.Config.newBuilder();
            if (!TextUtils.isEmpty(playAnalyzeDuration))
            {
              try
              {
                configBuilder.setAnalyzeduration(Long.parseLong(playAnalyzeDuration));
              }
              catch (NumberFormatException localNumberFormatException)
              {
                localNumberFormatException.printStackTrace();
              }
            }
            if (decoder > 0) {
              configBuilder.setDecoder(decoder);
            }
            if (TextUtils.isEmpty(playHost)) {
              configBuilder.clearHost();
            } else {
              configBuilder.setHost(playHost);
            }
            if (TextUtils.isEmpty(playCookie)) {
              configBuilder.clearCookie();
            } else {
              configBuilder.setCookie(playCookie);
            }
            if (JsonUtils.isValidJson(playHeaders)) {
              configBuilder.setHeaders(playHeaders);
            } else {
              configBuilder.clearHeaders();
            }
            if (TextUtils.isEmpty(playUserAgent)) {
              configBuilder.clearUserAgent();
            } else {
              configBuilder.setUserAgent(playUserAgent);
            }
            if (TextUtils.isEmpty(playProxy)) {
              configBuilder.clearProxy();
            } else if (playProxy.startsWith("http")) {
              configBuilder.setProxy(playProxy);
            }
            if (TextUtils.isEmpty(playReferer)) {
              configBuilder.clearReferer();
            } else {
              configBuilder.setReferer(playReferer);
            }
            if (logoEnabled)
            {
              if (!TextUtils.isEmpty(logo) && HttpUrl.parse(logo) != null && logo.contains("%s")) {
                configBuilder.setLogo(logo);
              } else {
                configBuilder.clearLogo();
              }
            }
            else {
              configBuilder.setLogo("-1");
            }
            if (epgEnabled)
            {
              int epgApiCount = EpgApiRepository.loadEpgApis().size();
              int epgApi = binding.stalkerPortalEPGApi.getSelectedItemPosition() - 1;
              if (epgApiCount > 0 && epgApi >= 0) {
                configBuilder.setEpg(epgApi);
              } else {
                configBuilder.clearEpg();
              }
            }
            else
            {
              configBuilder.setEpg(-1);
            }
            ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
            protocolBuilder.setUrl(url);
            if (!TextUtils.isEmpty(group)) {
              protocolBuilder.setGroup(group);
            }
            if (!TextUtils.isEmpty(order)) {
              protocolBuilder.setOrder(Long.parseLong(order));
            }
            if (!TextUtils.isEmpty(host)) {
              protocolBuilder.setHost(host);
            }
            // The array carries the URL and MAC in the same order as the key names "url" and "mac"
            // given to the duplicate lookup. Filling slot 1 inside setMac keeps the stored MAC and
            // the lookup key identical.
            String[] urlAndMac = new String[2];
            urlAndMac[0] = url;
            protocolBuilder.setMac(urlAndMac[1] = mac);
            protocolBuilder.setUpdate(update);
            protocolBuilder.setActive(false);
            protocolBuilder.setDns(dns);
            protocolBuilder.setTimeout(timeout);
            protocolBuilder.setProxy(proxy);
            protocolBuilder.setTime(0L);
            protocolBuilder.setStatus(status);
            protocolBuilder.setConfig(configBuilder);
            ArrayList protocols = ProtocolUtils.loadProtocols(fileName);
            // Duplicates are matched on the URL and MAC together, so one portal can hold several
            // MAC entries.
            int existingIndex = FileUtils.indexOfProtocolByUsernameOrMac(protocols, new String[] { "url", "mac" }, urlAndMac);
            int protocolIndex = dialog.protocolIndex;
            if (protocolIndex == -1 && existingIndex != -1 || protocolIndex != -1 && existingIndex != -1 && protocolIndex != existingIndex)
            {
              CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.StalkerPortal_URL_exists));
              MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
            }
            else
            {
              ChannelData.Protocol oldProtocol;
              if (protocolIndex == -1)
              {
                protocols.add(protocolBuilder.build());
                oldProtocol = null;
              }
              else
              {
                oldProtocol = (ChannelData.Protocol)protocols.get(protocolIndex);
                protocolBuilder.setChannelCount(oldProtocol.getChannelCount());
                protocolBuilder.setGroupCount(oldProtocol.getGroupCount());
                // Classifies for Stalker edits come from the static
                // ProtocolFormBinder.allChannels, checked the same way as in codes 8 and 9.
                if (!ProtocolFormBinder.allChannels.isEmpty() && ProtocolUtils.countCheckedClassifies(ProtocolFormBinder.allChannels) == 0)
                {
                  CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.StalkerPortal_least_select_one));
                  return;
                }
                protocolBuilder.addAllClassifys(ProtocolFormBinder.allChannels);
                protocols.set(protocolIndex, protocolBuilder.build());
              }
              int savedIndex;
              if (protocolIndex == -1) {
                savedIndex = protocols.size() - 1;
              } else {
                savedIndex = protocolIndex;
              }
              try
              {
                // makes the IOException thrown by the storage calls catchable here
                if (false) {
                  throw (IOException)null;
                }
                ProtocolUtils.refreshHandleDialog();
                ProtocolUtils.saveProtocols(protocols, fileName);
                ProtocolUtils.updateProtocolList(protocols);
                ProtocolUtils.refreshProtocolDialog(savedIndex);
                if (protocolIndex != -1) {
                  // Type code 1 stands for Stalker portal in both ProtocolChangeTask and
                  // UpdatePrompt.
                  new Thread(new ProtocolChangeTask(oldProtocol, protocolBuilder, 1)).start();
                }
                CompatHelper.showDialog(MainActivity.instance.getString(R.string.StalkerPortal_save_completed),
                    new UpdatePrompt(protocols, savedIndex, 1));
              }
              catch (IOException localIOException)
              {
                CompatHelper.showDialogWithCode(2, localIOException.getLocalizedMessage());
              }
            }
          }
        }
        else
        {
          // An invalid URL reuses the network form's message string, as code 9 does.
          CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.NetworkProtocol_invalid_URL));
          MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
        }
        return;
      }
      case 11: 
      {
        // Most fields of this form are read untrimmed: only proxy, analyze duration and share go
        // through getTrimmedText. A name of "  " therefore passes the empty check and is stored as
        // typed.
        NetworkFormBinding binding = dialog.netdiskBinding;
        String name = binding.fourthEditText.getText().toString();
        String order = binding.fifthEditText.getText().toString();
        EditText urlText = (EditText)binding.quaternaryText;
        String url = urlText.getText().toString();
        String username = ((EditText)binding.quinaryText).getText().toString();
        String password = binding.sixthEditText.getText().toString();
        String group = binding.editText.getText().toString();
        // The type spinner position drives validation. Type 1 requires a share name, and type 2
        // stores the connection mode and port.
        int type = ((Spinner)binding.extraView).getSelectedItemPosition();
        boolean status = ((SwitchCompat)binding.shadowView).isChecked();
        int dns = ((Spinner)binding.labelView).getSelectedItemPosition();
        int timeout = ((Spinner)binding.subLabelView).getSelectedItemPosition();
        String proxy = CommonHelpers.getTrimmedText((EditText)binding.secondaryText);
        int decoder = binding.spinner.getSelectedItemPosition();
        String cookie = binding.eighthEditText.getText().toString();
        String headers = binding.thirdEditText.getText().toString();
        String userAgent = binding.eleventhEditText.getText().toString();
        String playProxy = binding.ninthEditText.getText().toString();
        String referer = binding.tenthEditText.getText().toString();
        String analyzeDuration = CommonHelpers.getTrimmedText(binding.seventhEditText);
        EditText shareText = (EditText)binding.tertiaryText;
        String share = CommonHelpers.getTrimmedText(shareText);
        String port = ((EditText)binding.primaryText).getText().toString();
        // 0 when the caption option is checked, 1 otherwise
        int mode = (((RadioGroup)binding.dividerView).getCheckedRadioButtonId() == ((RadioButton)binding.captionText).getId() ? 1 : 0) ^ 1;
        // Checks run in the order URL, name, then share (for type 1 only). Each failure shows a
        // fixed message and passes the matching field to the UI-thread runnable.
        if (TextUtils.isEmpty(url))
        {
          CompatHelper.showDialogWithCode(2, "\u5fc5\u987b\u586b\u5199\u5730\u5740\uff01");
          MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
        }
        else if (TextUtils.isEmpty(name))
        {
          CompatHelper.showDialogWithCode(1, "\u5fc5\u987b\u586b\u5199\u540d\u79f0\uff01");
          EditText nameText = binding.fourthEditText;
          MainActivity.instance.runOnUiThread(new androidx.activity.b(nameText, 12));
        }
        else if (type == 1 && TextUtils.isEmpty(share))
        {
          CompatHelper.showDialogWithCode(1, "\u5fc5\u987b\u586b\u5199\u5206\u4eab\u540d\u79f0\uff01");
          MainActivity.instance.runOnUiThread(new androidx.activity.b(shareText, 12));
        }
        else
        {
          // Config fields are set only when non-empty, and headers only when JsonUtils.isValidJson
          // accepts them. Nothing is cleared, so any blank option stays unset on this new builder.
          ChannelData.Config.Builder configBuilder = ChannelData.Config.newBuilder();
          if (!TextUtils.isEmpty(analyzeDuration))
          {
            try
            {
              configBuilder.setAnalyzeduration(Long.parseLong(analyzeDuration));
            }
            catch (NumberFormatException localNumberFormatException)
            {
              localNumberFormatException.printStackTrace();
            }
          }
          if (decoder > 0) {
            configBuilder.setDecoder(decoder);
          }
          if (!TextUtils.isEmpty(cookie)) {
            configBuilder.setCookie(cookie);
          }
          if (JsonUtils.isValidJson(headers)) {
            configBuilder.setHeaders(headers);
          }
          if (!TextUtils.isEmpty(userAgent)) {
            configBuilder.setUserAgent(userAgent);
          }
          // Unlike codes 8 to 10, a play proxy is stored without checking for an "http" prefix.
          if (!TextUtils.isEmpty(playProxy)) {
            configBuilder.setProxy(playProxy);
          }
          if (!TextUtils.isEmpty(referer)) {
            configBuilder.setReferer(referer);
          }
          // Name, URL, username, password, type, DNS, timeout, proxy and status are always set
          // here. Group, share and order are set only when non-empty.
          ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
          if (!TextUtils.isEmpty(group)) {
            protocolBuilder.setGroup(group);
          }
          protocolBuilder.setName(name);
          protocolBuilder.setUrl(url);
          protocolBuilder.setUsername(username);
          protocolBuilder.setPassword(password);
          protocolBuilder.setType(type);
          protocolBuilder.setDns(dns);
          protocolBuilder.setTimeout(timeout);
          protocolBuilder.setProxy(proxy);
          protocolBuilder.setStatus(status);
          // Mode and port are stored only for type 2. A port that fails Integer.parseInt shows the
          // parser's message, passes the port field to the runnable and returns before anything is
          // loaded or saved.
          if (type == 2)
          {
            protocolBuilder.setMode(mode);
            // An empty port stays unset, so FtpManager falls back to 21.
            if (!TextUtils.isEmpty(port))
            try
            {
              protocolBuilder.setPort(Integer.parseInt(port));
            }
            catch (NumberFormatException localNumberFormatException)
            {
              CompatHelper.showDialogWithCode(2, localNumberFormatException.getLocalizedMessage());
              MainActivity.instance.runOnUiThread(new androidx.activity.b((EditText)binding.primaryText, 12));
              return;
            }
          }
          if (!TextUtils.isEmpty(share)) {
            protocolBuilder.setShare(share);
          }
          if (!TextUtils.isEmpty(order)) {
            protocolBuilder.setOrder(Long.parseLong(order));
          }
          protocolBuilder.setConfig(configBuilder);
          // Entries for this form are stored under protocolTypeName(3).
          ArrayList protocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3));
          // Duplicates are matched on the URL and username together, using the same rule as code
          // 9.
          int existingIndex = FileUtils.indexOfProtocolByUsernameOrMac(protocols, new String[] { "url", "username" }, new String[] { url, username });
          int protocolIndex = dialog.protocolIndex;
          if (protocolIndex == -1 && existingIndex != -1 || protocolIndex != -1 && existingIndex != -1 && protocolIndex != existingIndex)
          {
            CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.NetworkProtocol_URL_exists));
            MainActivity.instance.runOnUiThread(new androidx.activity.b(urlText, 12));
          }
          else
          {
            ChannelData.Protocol oldProtocol;
            if (protocolIndex == -1)
            {
              protocols.add(protocolBuilder.build());
              oldProtocol = null;
            }
            else
            {
              // An index outside the loaded list shows the exception's message and returns without
              // saving.
              try
              {
                oldProtocol = (ChannelData.Protocol)protocols.get(protocolIndex);
              }
              catch (Exception localException)
              {
                CompatHelper.showDialogWithCode(2, localException.getLocalizedMessage());
                return;
              }
              // An edit replaces the stored entry outright: channel counts, group counts and
              // classifies are not carried over from the old entry.
              protocols.set(protocolIndex, protocolBuilder.build());
            }
            // No ProtocolUtils save or refresh call is made here. The index (-1 for a new entry),
            // the old protocol (null when new), the builder and the updated list all go to a
            // ChannelTask on a new thread.
            new Thread(new ChannelTask(protocolIndex, oldProtocol, protocolBuilder, protocols)).start();
          }
        }
        return;
      }
      default: 
        // Any code not matched above shows the dialog through showWithAnimation.
        dialog.showWithAnimation();
        return;
    }
  }
}
