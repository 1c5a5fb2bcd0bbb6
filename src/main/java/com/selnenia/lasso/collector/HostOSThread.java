/*
 * Runs one unit of host work per thread and keeps a bounded pool going by having each finishing
 * thread start its successor. When LassoWelcomePanel.isConfigArrayAttach is false, a thread runs a
 * discovery pass, bumps LassoArrayPanel.completedHosts, updates the parent frame's progress bar
 * and calls scheduleThread. Otherwise it takes the next address from the shared enumeration,
 * validates it as a windows host, records the outcome in IPValidatedStatusMap and calls
 * scheduleCachedThread. The running count, started-thread list and parent frame are static and
 * shared by all instances.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.wizardPanels.LassoArrayPanel;
import com.selnenia.lasso.view.wizardPanels.LassoWelcomePanel;

import java.util.Enumeration;
import java.util.Vector;

public class HostOSThread extends Thread
{

	/**
	 * Counts running workers; changed only under the class lock in the two schedule methods.
	 */
	public static  int currentThreads = 0;
	private static LassoFrameInterface parent = null;
	private HostOSThread thread = null;
	/**
	 * Every started thread is kept here so joinThreads and joinHostOSThreads can wait for them.
	 */
	public static Vector<HostOSThread> threadStateVector = new Vector<HostOSThread>();
	private static final LassoLogger log = new LassoLogger(HostOSThread.class);


	/**
	 * Processes one host and then schedules the next thread.
	 */

	public void run(){

		log.info("Thread : Entered");

		log.info("Thread : Working");
		
		if(!LassoWelcomePanel.isConfigArrayAttach){
			try{

				( new DellEmcSACollector() ).executeDiscoveryProcess();

				LassoArrayPanel.completedHosts++;
				// getParentObj returns the static frame, so storeParentObj must be called before
				// any thread reaches this line.
				getParentObj().updateProgressBar( LassoArrayPanel.completedHosts);
			}
			catch (DellIOException e) {

				System.out.println ("Dell IO Exception thrown");
			}

			log.info("Thread : Done with work");

			scheduleThread(true);
			log.info("End of run method");
		}
		else{
		String hostIpAddress = "";
		try{
			// Several threads share this enumeration, and each takes at most one address from it.
			if(LassoWelcomePanel.hostIpEnum.hasMoreElements())
				hostIpAddress = (String) LassoWelcomePanel.hostIpEnum.nextElement();
			
			// call host_validate
			if(hostIpAddress != null){
				if( (new WindowsHostCollector()).host_validate(hostIpAddress,"windows") ){
					LassoWelcomePanel.IPValidatedStatusMap.put(hostIpAddress, true);
				}
				else{
					LassoWelcomePanel.IPValidatedStatusMap.put(hostIpAddress, false);
				}
				LassoWelcomePanel.completedHosts++;
			}
		}
		catch (DellIOException e) {	
			System.out.println ("Dell IO Exception thrown");
		}
		
		log.info("Thread : Done with work");
		
		scheduleCachedThread(true);
		log.info("End of run method");
		}
	
	}


	public synchronized void scheduleThread(boolean fDecr){
		// The method lock covers only this object, so the class lock is what serializes counter
		// updates across threads; e.g. with a limit of 4 and 4 running, a finishing thread drops
		// the count to 3, starts one more while hostIpLength is 2, leaving 1 host and a count of
		// 4.
		synchronized (HostOSThread.class) {

		if (fDecr)
			if (currentThreads > 0)
				--currentThreads;

		/*! Start a new thread while fewer than the maximum request
        	  threads are running and hosts remain.
		 */
		if (currentThreads < LassoMgr.getInstance().getConfigController().getMaxRequestThreads())
		{
			if((LassoArrayPanel.hostIpLength > 0)){
				thread = new HostOSThread ();
				try
				{
					thread.start ();

					storeThreadState(thread);

					LassoArrayPanel.hostIpLength--;

				}
				catch (IllegalThreadStateException ITSE)
				{
					System.out.println ("IllegalThreadStateException is thrown"+ITSE.getMessage ());
				}
				currentThreads++;
			}
		}
		}
	}

	public synchronized void scheduleCachedThread(boolean fDecr){
		// Same scheduling as scheduleThread, but it draws on LassoWelcomePanel's remaining host
		// count instead of LassoArrayPanel's.
		synchronized (HostOSThread.class) {

		if (fDecr)
			if (currentThreads > 0)
				--currentThreads;

		/*! Start a new thread while fewer than the maximum request
        	  threads are running and hosts remain.
		 */
		if (currentThreads < LassoMgr.getInstance().getConfigController().getMaxRequestThreads())
		{
			if((LassoWelcomePanel.hostIpLength > 0)){
				thread = new HostOSThread ();
				try
				{
					thread.start ();

					storeThreadState(thread);

					LassoWelcomePanel.hostIpLength--;

				}
				catch (IllegalThreadStateException ITSE)
				{
					System.out.println ("IllegalThreadStateException is thrown"+ITSE.getMessage ());
				}
				currentThreads++;
			}
		}
		}
	}
	
	private void storeThreadState(HostOSThread thread) {
		threadStateVector.add(thread);
	}

	public void storeParentObj(LassoFrameInterface parent) {
		HostOSThread.parent  = parent;
	}

	public LassoFrameInterface getParentObj() {
		return parent;
	}


	/**
	 * Waits on each recorded thread in turn for up to the timeout each, so n threads can take up
	 * to n times the timeout; a timeout of 0 waits without limit, and interrupts are ignored.
	 */
	public void joinThreads(){
		long timeoutAAH = (new DellEmcSACollector()).getTimeoutAAH();

		Enumeration threadStateEnum = threadStateVector.elements();

		HostOSThread thread;
		while(threadStateEnum.hasMoreElements())
		{
			thread = (HostOSThread)threadStateEnum.nextElement();
			try {
				thread.join(timeoutAAH);
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * Works like joinThreads but takes its timeout from the Windows host collector.
	 */
	public void joinHostOSThreads(){
		long timeoutAAH = WindowsHostCollector.getTimeoutAAH();

		Enumeration threadStateEnum = threadStateVector.elements();

		HostOSThread thread;
		while(threadStateEnum.hasMoreElements())
		{
			thread = (HostOSThread)threadStateEnum.nextElement();
			try {
				thread.join(timeoutAAH);
			} catch (InterruptedException ie) {
			}
		}
	}
}
