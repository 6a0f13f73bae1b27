/*
 * Collects the views of one of two dialog layouts, whichever constructor was used, and leaves the
 * other layout's fields null. Each constructor also copies some views into several fields, so
 * different callers find the same view under their own names. The fields are not final, so they
 * can be reassigned after construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for two layouts: dialog_link_layout (the test-play form of LinkDialog) and
 * dialog_protocol_layout (the protocol manager of ProtocolDialogFragment). Fields of the other
 * layout stay null. Several fields are the same view under the names its callers use.
 */
public final class LinkEditorFields {
    /**
     * Aliases are separate references filled once. Reassigning one, such as root, leaves its twin
     * rootLayout on the old view.
     */
    public LinearLayout root;

    public LinearLayout rootLayout;

    // dialog_link_layout
    public LinearLayout drmLinearLayout;

    public LinearLayout linkLayoutClose;

    public EditText testCookie;

    /**
     * cookieInput is testCookie. The other input aliases (hostInput, proxyInput, refererInput,
     * urlInput, userAgentInput, licenseKeyInput) likewise point at their test-prefixed fields.
     */
    public EditText cookieInput;

    /**
     * decoderSpinner is the same Spinner as testDecoder.
     */
    public Spinner testDecoder;

    public Spinner decoderSpinner;

    public EditText testHeaders;

    /**
     * headersInput and headerInput both point at testHeaders, which gives that view three names.
     */
    public EditText headersInput;

    public EditText headerInput;

    public LinearLayout testHeadersTemplate;

    public EditText testHost;

    public EditText hostInput;

    public EditText testKEY;

    public EditText licenseKeyInput;

    public Button testPlay;

    public EditText testProxy;

    public EditText proxyInput;

    public RadioGroup testRadioGroup;

    /**
     * licenseGroup is the same RadioGroup as testRadioGroup.
     */
    public RadioGroup licenseGroup;

    public EditText testReferer;

    public EditText refererInput;

    public EditText testUrl;

    public EditText urlInput;

    public EditText testUserAgent;

    public EditText userAgentInput;

    // dialog_protocol_layout
    public TextView addButton;

    public TextView clearAllButton;

    public LinearLayout closeButton;

    /**
     * This is the same view as closeButton.
     */
    public View defaultFocusView;

    public TextView deleteAllButton;

    public RecyclerView handleRecycler;

    /**
     * groupList and groupRecyclerView are both handleRecycler.
     */
    public RecyclerView groupList;

    public RecyclerView groupRecyclerView;

    public TextView importButton;

    public TextView titleText;

    public TextView updateAllButton;

    public LinearLayout emptyView;

    public RecyclerView protocolRecycler;

    /**
     * classifyList, classifyRecyclerView and recyclerView all point at protocolRecycler, so that
     * one list has four names.
     */
    public RecyclerView classifyList;

    public RecyclerView classifyRecyclerView;

    public RecyclerView recyclerView;

    public LinearLayout tableLayout;

    /** dialog_link_layout, arguments in id order. */
    public LinkEditorFields(LinearLayout root, LinearLayout drmLinearLayout, LinearLayout linkLayoutClose, EditText testCookie, Spinner testDecoder, EditText testHeaders, LinearLayout testHeadersTemplate, EditText testHost, EditText testKEY, Button testPlay, EditText testProxy, RadioGroup testRadioGroup, EditText testReferer, EditText testUrl, EditText testUserAgent) {
        // This constructor fills only dialog_link_layout fields. Every protocol-layout field stays
        // null, so code holding this form must not dereference addButton, handleRecycler or the
        // other protocol fields.
        this.root = root;
        this.rootLayout = root;
        this.drmLinearLayout = drmLinearLayout;
        this.linkLayoutClose = linkLayoutClose;
        this.testCookie = testCookie;
        this.cookieInput = testCookie;
        this.testDecoder = testDecoder;
        this.decoderSpinner = testDecoder;
        this.testHeaders = testHeaders;
        this.headersInput = testHeaders;
        this.headerInput = testHeaders;
        this.testHeadersTemplate = testHeadersTemplate;
        this.testHost = testHost;
        this.hostInput = testHost;
        this.testKEY = testKEY;
        this.licenseKeyInput = testKEY;
        this.testPlay = testPlay;
        this.testProxy = testProxy;
        this.proxyInput = testProxy;
        this.testRadioGroup = testRadioGroup;
        this.licenseGroup = testRadioGroup;
        this.testReferer = testReferer;
        this.refererInput = testReferer;
        this.testUrl = testUrl;
        this.urlInput = testUrl;
        this.testUserAgent = testUserAgent;
        this.userAgentInput = testUserAgent;
    }

    /**
     * dialog_protocol_layout, arguments in id order. The handle list is also the group list and
     * the protocol list the classify list; the close row takes the first focus.
     */
    public LinkEditorFields(LinearLayout root, TextView add, TextView clearAll, LinearLayout close, TextView deleteAll, RecyclerView handle, TextView importButton, TextView title, TextView updateAll, LinearLayout empty, RecyclerView protocolRecycler, LinearLayout table) {
        // This constructor fills only dialog_protocol_layout fields. The test-play inputs,
        // testPlay and drmLinearLayout stay null.
        this.root = root;
        this.rootLayout = root;
        this.addButton = add;
        this.clearAllButton = clearAll;
        this.closeButton = close;
        this.defaultFocusView = close;
        this.deleteAllButton = deleteAll;
        this.handleRecycler = handle;
        this.groupList = handle;
        this.groupRecyclerView = handle;
        this.importButton = importButton;
        this.titleText = title;
        this.updateAllButton = updateAll;
        this.emptyView = empty;
        this.protocolRecycler = protocolRecycler;
        this.classifyList = protocolRecycler;
        this.classifyRecyclerView = protocolRecycler;
        this.recyclerView = protocolRecycler;
        this.tableLayout = table;
    }
}
