/*
 * Tells a RecyclerView list differ whether two JSON file entries stand for the same item and
 * whether their contents changed. Contents match only when both objects print to identical text.
 * Identity compares the "name" field for type 0 and the objects' hash codes for any other type.
 */
package app.netdisk;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

public final class FileItemCallback extends DiffUtil.ItemCallback<Object>
{
	public FileItemCallback(int type)
	{
		this.type = type;
	}

	@Override
	public final boolean areContentsTheSame(Object oldItem, Object newItem)
	{
		switch (type)
		{
			default:
			{
				return ((JSONObject) oldItem).toString().equals(((JSONObject) newItem).toString());
			}
		}
	}
	
	@Override
	public final boolean areItemsTheSame(Object oldItem, Object newItem)
	{
		switch (type)
		{
			case 0:
			{
				return Objects.equals(((JSONObject) oldItem).getString("name"), ((JSONObject) newItem).getString("name"));
			}

			default:
			{
				return ((JSONObject) oldItem).hashCode() == ((JSONObject) newItem).hashCode();
			}
		}
	}

	public final int type;
}
