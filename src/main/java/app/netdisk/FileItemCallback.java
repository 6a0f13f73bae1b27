package app.netdisk;

import androidx.recyclerview.widget.c_2;

import com.alibaba.fastjson.JSONObject;

import j$.util.Objects;

/**
 * Compares JSON file entries. Type 0 matches items by name, other types by hash code.
 */
public final class FileItemCallback extends c_2
{
	public FileItemCallback(int type)
	{
		this.type = type;
	}

	@Override
	public final boolean a(Object oldItem, Object newItem)
	{
		switch (type)
		{
			default:
			{
				// Contents count as equal only when the whole serialized JSON text matches.
				return ((JSONObject) oldItem).toString().equals(((JSONObject) newItem).toString());
			}
		}
	}
	
	@Override
	public final boolean b(Object oldItem, Object newItem)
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
