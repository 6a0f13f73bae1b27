/*
 * ViewModel subclass built on p0_2 that owns a SparseObjectArray store; its a() override works on
 * the store's size and values fields directly, ending by resetting size to 0.
 */
package app.viewmodel;

import android.support.v4.media.c_2;

import androidx.lifecycle.p0_2;

import collection.SparseObjectArray;

public final class ClearableViewModel extends p0_2 {
  public final SparseObjectArray store = new SparseObjectArray();

  // Empties the store; a non-empty store cannot be cleared.
  @Override
  public final void a() {
    SparseObjectArray myHashMap = this.store;
    int map_size = myHashMap.size;
    if (map_size > 0) {
      c_2.z(myHashMap.values[0]);
      throw null;
    }
    Object[] values = myHashMap.values;
    for (int i = 0; i < map_size; ++i) {
      values[i] = null;
    }
    myHashMap.size = 0;
  }
}
