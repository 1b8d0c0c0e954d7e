package rfss.data;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/* =========================================================================
 * FileName   : AbstractDataSource.java (package rfss.data)
 *
 * Purpose    : Keeps the listeners of a data source and tells them of its
 *               events, each on a thread of its own. The events of one source
 *               reach the listeners in the order they were fired.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public abstract class AbstractDataSource implements DataSource
{
	private static Logger logger = Logger.getLogger(AbstractDataSource.class.getName());

	private List listeners = new ArrayList();

	/**
	 * The thread of the event fired last; the next one waits for it.
	 */
	private Thread lastFired;


	public void addSpectrumScanDataListener(SpectrumDataSourceListener listener)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(listener)) listeners.add(listener);
		}
	}


	public void removeSpectrumScanDataListener(SpectrumDataSourceListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}


	/**
	 * Started when created, by begin() at the end of each constructor. It calls every listener
	 * registered at that moment, once the event fired before it has reached all of its listeners.
	 */
	private abstract class FireThread extends Thread
	{
		private Thread previous;
		private SpectrumDataSourceListener[] toCall;

		protected void begin()
		{
			synchronized (listeners)
			{
				toCall = (SpectrumDataSourceListener[]) listeners.toArray(new SpectrumDataSourceListener[listeners.size()]);
				previous = lastFired;
				lastFired = this;
				start();
			}
		}

		public void run()
		{
			try
			{
				if (previous != null) previous.join();
			}
			catch (InterruptedException e)
			{
				logger.log(Level.WARNING, "Interrupted while waiting for the previous event", e);
			}
			previous = null;
			for (int i = 0; i < toCall.length; i++)
			{
				try
				{
					fire(toCall[i]);
				}
				catch (RuntimeException e)
				{
					logger.log(Level.WARNING, "Listener " + toCall[i] + " failed", e);
				}
			}
		}

		protected abstract void fire(SpectrumDataSourceListener listener);
	}


	public class FireNewSpectrumDataThread extends FireThread
	{
		private SpectrumData data;
		private int percentComplete;

		public FireNewSpectrumDataThread(SpectrumData data)
		{
			this.data = data;
			this.percentComplete = getPercentComplete();
			begin();
		}

		protected void fire(SpectrumDataSourceListener listener)
		{
			listener.newSpectrumData(data, percentComplete);
		}
	}


	public class FireScanWaitingThread extends FireThread
	{
		private long countDown;

		public FireScanWaitingThread(long countDown)
		{
			this.countDown = countDown;
			begin();
		}

		protected void fire(SpectrumDataSourceListener listener)
		{
			listener.scanWaiting(AbstractDataSource.this, countDown);
		}
	}


	public class FireScanStartedThread extends FireThread
	{
		public FireScanStartedThread()
		{
			begin();
		}

		protected void fire(SpectrumDataSourceListener listener)
		{
			listener.scanStarted(AbstractDataSource.this);
		}
	}


	public class FireSpectrumAcqusitionFinishedThread extends FireThread
	{
		public FireSpectrumAcqusitionFinishedThread()
		{
			begin();
		}

		protected void fire(SpectrumDataSourceListener listener)
		{
			listener.scanFinished(AbstractDataSource.this);
		}
	}


	public class FireScanErrorThread extends FireThread
	{
		private Exception exception;

		public FireScanErrorThread(Exception exception)
		{
			this.exception = exception;
			begin();
		}

		protected void fire(SpectrumDataSourceListener listener)
		{
			listener.scanError(exception);
		}
	}
}
