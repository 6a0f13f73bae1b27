/*
 * Binds Program.EpgApi entries to RecyclerView rows. Each row shows the entry's URL, its index and
 * its script name, and a radio button marks the entry whose position equals the "epg" setting.
 * onCreateViewHolder inflates a row, checks that each required child exists and packs them into a
 * ChannelItemBinding. It then wires click and key listeners that keep the adapter and holder and
 * read the row position when the event fires. Those listeners change settings or the stored list
 * and then call notifyDataSetChanged to redraw. The static epgProgramScrollTo works on the
 * recycler and layout manager kept in EpgApiRepository.
 */
package app.ui.epg;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.Program;

import app.adapter.DpadKeyListener;
import app.adapter.FocusRestoreListener;
import app.adapter.KeyNavListener;
import app.binding.ChannelItemBinding;
import app.compat.CompatHelper;
import app.dialog.CommonHelpers;
import app.epg.EpgApiRepository;
import app.overlay.FocusHandler;

import java.util.ArrayList;
import java.util.List;

public final class EpgApiAdapter extends RecyclerView.Adapter<EpgApiViewHolder> {
	/**
	 * Registers the global-layout listener, carrying the target position and mode 2, before
	 * scrolling the list to its first row. The listener therefore sees the layout that the scroll
	 * triggers.
	 */
	public static void epgProgramScrollTo(int position) {
		ViewTreeObserver observer = EpgApiRepository.recyclerView.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener listener = new FocusRestoreListener(position, 2);
		observer.addOnGlobalLayoutListener(listener);
		EpgApiRepository.layoutManager.scrollToPositionWithOffset(0, 0);
	}
	public EpgApiAdapter(ArrayList items) {
		// A single FocusHandler instance is shared by every child view of every row this adapter
		// creates.
		this.focusListener = new FocusHandler(2);
		this.items = items;
	}
	@Override
	public int getItemCount() {
		return this.items.size();
	}
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an entry's id changes when an entry above it is removed.
		return (long) position;
	}
	@Override
	public void onBindViewHolder(EpgApiViewHolder abViewHolder, int aPosition) {
		EpgApiViewHolder holder = abViewHolder;
		Program.EpgApi api = (Program.EpgApi) this.items.get(aPosition);
		String url = api.getUrl();
		((TextView) holder.binding.channelPlaying).setText(url);
		// Without a saved setting the default is 0, so the first row shows as checked and labelled
		// as the default.
		int index = MainActivity.settings.getInt(0, "epg");
		boolean isChecked = aPosition == index;
		((RadioButton) holder.binding.channelLike).setChecked(isChecked);
		int resId = aPosition == index ? R.string.EpgApiAdapter_default : R.string.EpgApiAdapter_assign;
		String checkedText = MainActivity.instance.getString(resId);
		((RadioButton) holder.binding.channelLike).setText(checkedText);
		String index_ = Integer.toString(aPosition);
		((TextView) holder.binding.channelProgram).setText(index_);
		// Stays null when the entry has no script, so a recycled row does not keep the previous
		// entry's script text.
		String script = null;
		if (api.hasScript()) {
			script = api.getScript();
		}
		((TextView) holder.binding.root).setText(script);
	}
	@Override
	public EpgApiViewHolder onCreateViewHolder(ViewGroup viewGroup, int aViewType) {
		View rootView = CommonHelpers.inflateView(viewGroup, R.layout.item_epg_api, viewGroup, false);
		// binding_ is set to each id just before that view is looked up. If a lookup returns null,
		// binding_ still holds the id of that first missing view, which the exception below
		// reports.
		int binding_ = R.id.epgApiDelete;
		TextView epgApiDelete = (TextView) CompatHelper.findViewInChildren(rootView, R.id.epgApiDelete);
		if (epgApiDelete != null) {
			binding_ = R.id.epgApiEdit;
			TextView epgApiEdit = (TextView) CompatHelper.findViewInChildren(rootView, R.id.epgApiEdit);
			if (epgApiEdit != null) {
				binding_ = R.id.epgApiIndex;
				TextView epgApiIndex = (TextView) CompatHelper.findViewInChildren(rootView, R.id.epgApiIndex);
				if (epgApiIndex != null) {
					binding_ = R.id.epgApiScript;
					TextView epgApiScript = (TextView) CompatHelper.findViewInChildren(rootView, R.id.epgApiScript);
					if (epgApiScript != null) {
						binding_ = R.id.epgApiStatus;
						RadioButton epgApiStatus = (RadioButton) CompatHelper.findViewInChildren(rootView, R.id.epgApiStatus);
						if (epgApiStatus != null) {
							binding_ = R.id.epgApiStatusLinearLayout;
							LinearLayout epgApiStatusLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, R.id.epgApiStatusLinearLayout);
							if (epgApiStatusLayout != null) {
								binding_ = R.id.epgApiTest;
								TextView epgApiTest = (TextView) CompatHelper.findViewInChildren(rootView, R.id.epgApiTest);
								if (epgApiTest != null) {
									binding_ = R.id.epgApiUrl;
									TextView epgApiUrl = (TextView) CompatHelper.findViewInChildren(rootView, R.id.epgApiUrl);
									if (epgApiUrl != null) {
										ChannelItemBinding binding = new ChannelItemBinding((LinearLayout) rootView, epgApiDelete, epgApiEdit, epgApiIndex, epgApiScript, epgApiStatus, epgApiStatusLayout, epgApiTest, epgApiUrl);
										EpgApiViewHolder holder = new EpgApiViewHolder((LinearLayout) rootView);
										holder.binding = binding;
										int i = 0;
										// Every direct child of the row gets the shared focus
										// handler and a KeyNavListener that knows the child's
										// index within the row.
										while (true) {
											int j = ((LinearLayout) rootView).getChildCount();
											if (i >= j) 
												break;
											View childView = ((LinearLayout) rootView).getChildAt(i);
											childView.setOnFocusChangeListener(this.focusListener);
											childView.setOnKeyListener(new KeyNavListener(this, holder, i, 2));
											++i;
										}
										((TextView) binding.root).setOnClickListener(new EpgApiClickListener(this, holder, 0));
										((TextView) binding.channelNumberLayout).setOnClickListener(new EpgApiClickListener(this, holder, 1));
										// The delete button goes through the confirm step (action
										// 0) and channelNumber opens the edit dialog (action 1).
										// The surrounding EpgApiClickListener codes are 0 for
										// copying the debug URL, 1 for the test and 2 for setting
										// the default.
										binding.channelName.setOnClickListener(new EpgApiActionListener(holder, 0));
										((TextView) binding.channelNumber).setOnClickListener(new EpgApiActionListener(holder, 1));
										((RadioButton) binding.channelLike).setOnClickListener(new EpgApiClickListener(this, holder, 2));
										((LinearLayout) binding.channelLogo).setOnKeyListener(new DpadKeyListener(this, holder, 13));
										((TextView) binding.channelPlaying).setOnKeyListener(new EpgApiKeyListener(this, binding, holder, 0));
										// The URL view and the delete view each move focus to the
										// other with Left or Right, and both handle Down on the
										// last row.
										binding.channelName.setOnKeyListener(new EpgApiKeyListener(this, binding, holder, 1));
										return holder;
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup above returned null.
		String resName = rootView.getResources().getResourceName(binding_);
		throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
	public final FocusHandler focusListener;
	/**
	 * Public and replaced directly by EpgApiActionListener after a delete, so any replacement must
	 * be followed by notifyDataSetChanged.
	 */
	public List items;
}
