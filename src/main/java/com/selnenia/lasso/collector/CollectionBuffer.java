package com.selnenia.lasso.collector;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Buffer to store lasso collection result. This bridges the gap
 * between in-memory operations and file operations.
 * 
 * Responsibilities of this class are:
 * 1. Size calculation
 * 2. Write data into a file while keeping the first part of it in memory
 */

public class CollectionBuffer {
	private FileWriter fbuf;
	private File fbufFile;
	private StringBuffer membuf;
	private int bufSize;
	
	static enum BufferType
	{
		Memory,
		File;
	}
	
	private BufferType type;
	
	public CollectionBuffer(File f) throws IOException
	{
		bufSize = 0;
		fbuf = new FileWriter(f,false); 
		fbufFile = f;
		type = BufferType.File;
		membuf = new StringBuffer();
	}
	
	public CollectionBuffer()
	{
		bufSize = 0;
		membuf = new StringBuffer();
		type = BufferType.Memory; 
	}
	
	public CollectionBuffer(StringBuffer buff)
	{
		bufSize = buff.length();
		membuf = buff;
		type = BufferType.Memory;
	}
	
	public void append(char c) throws IOException
	{
		switch(type)
		{
		case Memory:
			membuf.append(c);
			bufSize++;
			break;
		case File:
			fbuf.append(c);
			if(bufSize < 5120)
			{
				membuf.append(c);
				bufSize++;
			}
			break;
			default:
		}
	}
	
	public void append(String s) throws IOException
	{
		switch(type)
		{
		case Memory:
			membuf.append(s);
			bufSize++;
			break;
		case File:
			fbuf.append(s);
			int emptySpace = (5120 - bufSize - s.length());
			
			if( emptySpace > 0)
			{
				// we still have some space, use this for storing membuf.
				membuf.append(s);
				bufSize+=s.length();
			}
			else
			{
				// keep only what still fits into the in-memory copy
				membuf.append(s.substring(0, 5120-bufSize));
				bufSize=5120;
			}
			break;
			default:
		}
	}
	
	public void commit(boolean append) throws IOException
	{
		// If the commit is not required, then simply get rid of it
		if(type == BufferType.File)
		{
			if(append == true)
				fbuf.close(); 	// this will ensure the data is flushed
			else
			{
				// get rid of this file, we are not appending anything
				fbuf.close();
				fbufFile.delete();
				membuf.delete(0, membuf.length());
				bufSize = 0;
			}
				
		}
		else if(type == BufferType.Memory)
		{
			if(append != true)
			{
				membuf.delete(0, membuf.length());
				bufSize = 0;
			}
		}

	}
	
	@Override
	public String toString()
	{
		if(type == BufferType.Memory || type == BufferType.File)
		{
			return membuf.toString();
		}
		else
			return null;
	}
	
	public long length()
	{
		if(type == BufferType.File)
			return fbufFile.length();
		else if(type == BufferType.Memory)
			return membuf.length();
		else
			return 0;
	}

}
