/*
 * Static id table for DialogBase instances, plus the per-dialog entry each one holds. Constructing
 * an entry takes the next id from a shared counter whose first value is 100001. DialogBase
 * registers itself under that id, and unregister removes it and nulls the entry's id. The static
 * methods lock the class.
 */
package com.solleza.AR1.dialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry to map dialog ids with real Dialog instances
 * 
 */
public class DialogRegistry 
{
	static int nextId = 100000;
	static Map dialogs = new HashMap();
	long kind;
	public String name;
	private Integer id;
	private long timestamp;
	
	
	
	public DialogRegistry(long flags, String desc)
	{
		kind = flags;
		name = desc;
		id = new Integer(nextId());
		timestamp = 0;	
	}
	
	public DialogRegistry(String desc)
	{
		kind = 101L;
		name = desc;
		id = new Integer(nextId());
		timestamp = 0;	
	}
	
	
	public synchronized final static DialogBase findById(int id)
	{
		return (DialogBase) dialogs.get(id);
	}

	public synchronized final static void register(DialogBase act)
	{
		dialogs.put(act.getDialogId().intValue(), act);
	}

	/**
	 * Linear scan that returns the first dialog whose engine timestamp equals ts, or null; entries
	 * hold 0 until setTimestamp is called.
	 */
	public synchronized final static DialogBase findByTimestamp(long ts)
	{
		DialogBase rval = null;
		for (Integer current : (Set<Integer>) dialogs.keySet())
		{
			DialogBase one = (DialogBase) dialogs.get(current);
			if ((one != null) && (one.getEntryTimestamp() == ts))
			{
				rval = one;
				break;
			}
		}
		return rval;
	}
	
	public synchronized final static void unregister(DialogBase act)
	{
		dialogs.remove(Integer.valueOf(act.getDialogId().intValue()));
		act.releaseId();
	}

	public synchronized final static int nextId()
	{
		nextId++;
		return nextId;
	}
	
	public final Integer getId()
	{
		return id;
	}

	public void setTimestamp(long val)
	{
		timestamp = val;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public void invalidate()
	{
		id = null;
	}
}
