package com.selnenia.lasso.collector;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * This class takes a log record from actual lasso log, and formats it based on
 * local requirements such as displaying log with some separator.
 *
 */
public class CollectorLogFormatter extends Formatter {
    public static final String NEWLINE = System.getProperty("line.separator");
    private String logRecSeparator;


	/* 
	 * Default appends a line separator after each record. 
	 */     
	public  CollectorLogFormatter()
	{
		super();
		this.logRecSeparator = NEWLINE;
	}
	
	
	/*
     * This separator will be appended after each log record in the log file
     */
	public CollectorLogFormatter(String recordSeparator)
	{
		super();
		this.logRecSeparator = recordSeparator;
	}
	
	@Override
	public String format(LogRecord record) 
	{
		
		if(record == null)
			return null;
		
		if(this.logRecSeparator == null) 
			return record.getMessage();
		else
			return record.getMessage() + this.logRecSeparator;
	}
}
