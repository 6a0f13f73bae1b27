/*
 * Binds EpgFile records to RecyclerView rows. Each row has a status switch and four text buttons
 * whose clicks go to EpgFileActionListener with codes 0 to 3 (edit, update, clear, delete).
 * onCreateViewHolder checks that each required view exists, packs them into a SixViews binding and
 * attaches focus, key, click and check-change listeners. onBindViewHolder only sets the switch
 * from isStatus. setItems swaps the list and redraws, and the static scrollTo drives views kept in
 * ProtocolUtils and EpgFileRepository.
 */
package app.ui.epg;

import app.adapter.ClickHandler;
import app.adapter.CheckChangeListener;
import app.adapter.DpadKeyListener;
import app.adapter.FocusRestoreListener;
import app.adapter.KeyNavListener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SixViews;
import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;

import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.dialog.CommonHelpers;
import app.epg.EpgFileRepository;
import app.overlay.FocusHandler;

import java.util.List;

public final class EpgFileAdapter extends RecyclerView.Adapter<EpgFileViewHolder> {
	/**
	 * Any exception from the shared static views is printed and ignored, so a scroll request never
	 * reaches the caller as an error.
	 */
	public static void scrollTo(int position) {
		try {
			android.view.ViewTreeObserver observer = ProtocolUtils.classifyRecycler.getViewTreeObserver();
			// The listener carrying the target position and mode 3 is registered before both the
			// file list and the program list scroll to their first row. It therefore sees the
			// resulting layout.
			ViewTreeObserver.OnGlobalLayoutListener listener = new FocusRestoreListener(position, 3);
			observer.addOnGlobalLayoutListener(listener);
			EpgFileRepository.fileLayoutManager.scrollToPositionWithOffset(0, 0);
			EpgFileRepository.programLayoutManager.scrollToPositionWithOffset(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public EpgFileAdapter(List items) {
		this.focusListener = new FocusHandler(3);
		this.items = items;
	}
	public final void setItems(List items) {
		this.items = items;
		// Redraws every row because the new list may differ in any position.
		this.notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		return this.items.size();
	}
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list changes.
		return (long) position;
	}
	@Override
	public void onBindViewHolder(EpgFileViewHolder abViewHolder, int aPosition) {
		EpgFileViewHolder holder = abViewHolder;
		EpgFile epgFile = (EpgFile) this.items.get(aPosition);
		// Only the switch depends on the record. The other row views keep their layout text, so
		// nothing else needs resetting when a row is recycled.
		boolean status = epgFile.isStatus();
		((Switch) holder.binding.a).setChecked(status);
	}
	@Override
	public EpgFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int aViewType) {
		View rootView = CommonHelpers.inflateView(viewGroup, R.layout.item_epg_file_handle, viewGroup, false);
		// Holds the id currently being looked up. If handleEpgFileClean is missing, for example,
		// it still equals R.id.handleEpgFileClean when the exception below is built.
		int fileStatus = R.id.epgFileStatus;
		Switch epgFileStatus = (Switch) CompatHelper.findViewInChildren(rootView, R.id.epgFileStatus);
		if (epgFileStatus != null) {
			fileStatus = R.id.epgFileStatusLinearLayout;
			LinearLayout epgFileStatusLayout = (LinearLayout) CompatHelper.findViewInChildren(rootView, R.id.epgFileStatusLinearLayout);
			if (epgFileStatusLayout != null) {
				fileStatus = R.id.handleEpgFileClean;
				TextView handleEpgFileClean = (TextView) CompatHelper.findViewInChildren(rootView, R.id.handleEpgFileClean);
				if (handleEpgFileClean != null) {
					fileStatus = R.id.handleEpgFileDelete;
					TextView handleEpgFileDelete = (TextView) CompatHelper.findViewInChildren(rootView, R.id.handleEpgFileDelete);
					if (handleEpgFileDelete != null) {
						fileStatus = R.id.handleEpgFileEdit;
						TextView handleEpgFileEdit = (TextView) CompatHelper.findViewInChildren(rootView, R.id.handleEpgFileEdit);
						if (handleEpgFileEdit != null) {
							fileStatus = R.id.handleEpgFileUpdate;
							TextView handleEpgFileUpdate = (TextView) CompatHelper.findViewInChildren(rootView, R.id.handleEpgFileUpdate);
							if (handleEpgFileUpdate != null) {
								SixViews binding = new SixViews((LinearLayout) rootView, epgFileStatus, epgFileStatusLayout, handleEpgFileClean, handleEpgFileDelete, handleEpgFileEdit, handleEpgFileUpdate);
								EpgFileViewHolder viewHolder = new EpgFileViewHolder((LinearLayout) rootView);
								viewHolder.binding = binding;
								int i = 0;
								// Every direct child of the row gets the shared focus handler and
								// a KeyNavListener with its child index and mode 3.
								while (true) {
									int childCount = ((LinearLayout) rootView).getChildCount();
									if (i >= childCount) 
										break;
									View childAt = ((LinearLayout) rootView).getChildAt(i);
									childAt.setOnFocusChangeListener(this.focusListener);
									childAt.setOnKeyListener(new KeyNavListener(this, viewHolder, i, 3));
									i++;
								}
								((TextView) binding.e).setOnClickListener(new EpgFileActionListener(this, viewHolder, 0));
								((TextView) binding.f).setOnClickListener(new EpgFileActionListener(this, viewHolder, 1));
								((TextView) binding.c).setOnClickListener(new EpgFileActionListener(this, viewHolder, 2));
								((TextView) binding.d).setOnClickListener(new EpgFileActionListener(this, viewHolder, 3));
								((LinearLayout) binding.b).setOnClickListener(new ClickHandler(binding, 23));
								((Switch) binding.a).setOnCheckedChangeListener(new CheckChangeListener(this, viewHolder, 2));
								((TextView) binding.d).setOnKeyListener(new DpadKeyListener(this, viewHolder, 14));
								// The holder is returned only after all six required views were
								// found.
								return viewHolder;
							}
						}
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(fileStatus);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
	public final FocusHandler focusListener;
	/**
	 * Public so listeners can read entries by position; replace it through setItems so the view is
	 * redrawn.
	 */
	public List items;
}
