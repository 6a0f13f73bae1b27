/*
 * Reports task progress messages, results as an ArrayList or List, errors and completion.
 */
package app.callback;

import java.util.ArrayList;
import java.util.List;

/** 事件回调 */
public interface TaskCallback {
	void onMessage(String message);
	void onComplete();
	
	void onItems(ArrayList items);
	void onList(List items);

	void onError(String error);
}
