package rfss.scanner;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.AbstractDataSource;
import rfss.data.Frequency;
import rfss.data.SpectrumData;
import rfss.data.config.ScanParameters;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;
import rfss.receiver.ReceiverFactory;

/**
 * Steps a receiver from start to stop frequency, repeating the sweep getNumberOfScans() times. All
 * acquisition runs on one worker thread, and results and progress are reported through the
 * Fire*Thread objects.
 */
public class SpectrumScanner extends AbstractDataSource{
    
    private static Logger logger = Logger.getLogger(SpectrumScanner.class.getName());
    
    
    /**
     * Member to store total number of dta objs.
     */
    private int totalSpectrumDataObjs;
    
    /**
     * Member for current frequency.
     */
    private double currentFrequency;
    
    /**
     * Member to store the current Signal Strenth.
     */
    private double currentSignalStrength;
    
    /**
     * Member for Current Spectrum Iteration 
     */
    private int currentSpectrumIteration;
    
    /**
     * Member to store count of current spectrum data index.
     */
    private int currentSpectrumDataIndex;
    
    /**
     * Scanner Finished scanning
     */
    private volatile boolean finished;
    
    /**
     * A cancel request from the user
     */
    private volatile boolean cancelRequested;
    
    /**
     * Scan parameters
     */
    private ScanParameters scanParameters;
    
    /**
     * Thread to actually do the acquisition in.
     */
    private AcquireSpectrumDataThread acquireSpectrumThread;
    
    /**
     * Written into each data point's error string and zeroed after every stored point.
     */
    private int squelchErrCount = 0;
    private int cmdNotExErrCount = 0;
   
   /**
    * Constructor
    */
   public SpectrumScanner(){
        cancelRequested = false;
        // The worker thread starts here and idles, polling every 200 ms, until startScanning is
        // called.
        acquireSpectrumThread = new AcquireSpectrumDataThread(this);
    }
   
   /**
    * Return the scan parameters used by the spectrum scanner.
    */
   public ScanParameters getScanParams(){
       return scanParameters;
   }
   
   /**
    * Cancel data sources current acquisition if it is in progress. Will record
    * all the data gathered so far and then stop.
    */
   public void cancelAcquisition(){
       logger.log(Level.INFO, "Cancelling scan");
       cancelRequested = true;
   }
 
   /**
    * Initialise data objects   
    */
   private void initialiseData(){
       //Number of objects
       totalSpectrumDataObjs = scanParameters.getScan().getNumSpectrumData();
       
       // Both flags must be cleared before the worker restarts. Otherwise its acquisition loop
       // would exit at once.
       finished = false; // Not finished yet
       
       //Set current frequency to start frequency
       currentFrequency = scanParameters.getScan().getStartFrequency();
       
       //Set current datapoint number to 0
       currentSpectrumDataIndex = 0;
       
       //First iteration
       currentSpectrumIteration = 1;
       
       cancelRequested = false;
   }
   
   /**
    * This method must be called to setup the data
    * acqusition. It will bail if the Thread is already busy 
    * coming back, so check for that exception.
    */
   public synchronized void acquireSpectrumScanData(ScanParameters scanParams) throws ScannerBusyException{
       // When busy, the new parameters are discarded and the scan already running goes on, with
       // its receiver open and its listeners not told of any finish.
       if(acquireSpectrumThread.isCurrentlyScanning()){
           //The scanner is busy
           logger.log(Level.WARNING, "The Specrum Scacnner is busy");
           throw new ScannerBusyException();
       }
       
       // Must be assigned before initialiseData reads it and before the worker starts.
       scanParameters = scanParams;
       
       initialiseData();
       
       logger.log(Level.INFO, "Starting Scan\n"+scanParameters);
       
       // reset throws IllegalStateException while scanning. The busy check above keeps that from
       // happening here.
       acquireSpectrumThread.reset();
       acquireSpectrumThread.startScanning();
   }
      
   /**
    * Store Next Samples.
    * 
    * Sets the frequency first, then waits the dwell time before reading.
    */
   public void storeNext(){    
       try{
           Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());
           
           // Order is tune, dwell, then read, so the reading belongs to currentFrequency. The
           // frequency only advances after the point is stored.
           receiver.setFrequency(currentFrequency);
           
           int msToWait = scanParameters.getScan().getDwellPerIncrement();
      
           //Sleep for dwell time
           try {
               logger.log(Level.FINE, "Waiting "+msToWait+"ms...");
               // If the sleep is interrupted, the signal is read early rather than skipped.
               Thread.sleep(msToWait);
           }
           catch (InterruptedException e) {
               //Broken sleap
               logger.log(Level.WARNING, "Interrupted when waiting between samples", e);
           }
           
           //Get signal strength
           currentSignalStrength = receiver.getSignalStrength();
         
           //Store the signal strength.
           storeData();
        
           // The sweep ends only once the frequency passes the stop frequency, so a stop hit
           // exactly is still sampled. For example, start 100, step 0.5 and stop 101 give 100,
           // 100.5 and 101.
           setupNextFreq();
       }
       catch(ReceiverException e){
           // On a receiver error nothing is stored and the frequency is not advanced, so the
           // worker retries the same frequency on its next pass.
           new FireScanErrorThread(e);
       }
   }
   
   /**
    * Get the data source ready for scanning 
    *
    */
   private boolean setupReceiver() {
       try {
           Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());
           // The receiver is opened before settings are applied. A false return makes the worker
           // call this again on its next pass.
           receiver.open(this.scanParameters.getReceiverSettings());
           receiver.setupRecevierSettings(this.scanParameters.getReceiverSettings());
           return true;
       }
       catch (ReceiverException e) {
           new FireScanErrorThread(e);
          return false;
       }
   }
      
   /**
    * Stores the gathered data.
    */
   private void storeData(){  
       // For example, "S=0,C=0".
       String errors = "S="+this.squelchErrCount+",C="+this.cmdNotExErrCount;
       
       SpectrumData data = new SpectrumData(currentSpectrumIteration, 
               currentFrequency, 
               currentSignalStrength,
               errors);
       
       //Reset the error counters
       this.squelchErrCount = 0;
       this.cmdNotExErrCount = 0;
       //Fire new data event
       new FireNewSpectrumDataThread(data);
   }
   
   /**
    * Setup next frequency
    */ 
   private void setupNextFreq() throws ReceiverException{
       //Increment current frequency by spectrum increment
       currentFrequency += scanParameters.getScan().getFrequencyIncrement();
       
       //Round it so any floating point weirdness doesn't pop up
       currentFrequency = Frequency.round(currentFrequency);
       
       //increment spectraldata index
       currentSpectrumDataIndex++;
       
       //Check if we have still got more to gather. If we have gone past stop freq
       //then we need to stop.
       if(currentFrequency > scanParameters.getScan().getStopFrequency()){
           //Is this the end of the scan?
           if(currentSpectrumIteration == scanParameters.getScan().getNumberOfScans()){
               //Finished
               finished = true;
               // finished is set first, so the worker loop stops once this storeNext returns.
               new FireSpectrumAcqusitionFinishedThread(); // Tell observers that acqusition has finished               
               
               Receiver receiver = ReceiverFactory.getReceiver(
                       scanParameters.getReceiverSettings().getReceiverName());
               try{
                   receiver.close();
               }
               catch (ReceiverException e) {
                   logger.log(Level.WARNING, "Could not close the receiver: "+receiver.getName(), e);
               }
           }
           else{
               //We need to start a fresh sweep
               currentFrequency = scanParameters.getScan().getStartFrequency();
               
               //Increment iteration number bu 1
               currentSpectrumIteration++;
               
               //Need to wait.
               waitBetweenIterations();
           }
       }
   }
   
   /**
    * waitBetweenIterations - When finish an iteration of the spectrum scan, wait for sometime
    */
   private void waitBetweenIterations(){
       // Given in hours. For example, 0.5 gives 1,800,000 ms. The int cast caps the wait at
       // Integer.MAX_VALUE ms, about 596.5 hours.
       double waitInHours = scanParameters.getScan().getDwellPerScan();

       //Convert to milliseconds
       int waitInMS = (int)(waitInHours*3600000);
       
       //Get date when we have stopped waiting.
       Date supposedToStopWaiting = new Date(System.currentTimeMillis() + waitInMS);
       
       Date date;
       // Waits in one-second steps and fires a countdown each step. A cancel ends the wait within
       // about a second.
       while(((date = new Date()).before(supposedToStopWaiting)) && !cancelRequested){           
          //Wake up every second
          long countdown = supposedToStopWaiting.getTime() - date.getTime();
          
          new FireScanWaitingThread(countdown);
          
          //Wait a second
          try{
              Thread.sleep(1000);
              //Wake up other threads
              synchronized (this) {
                  notifyAll(); 
              }
          }
          catch(InterruptedException e){
              logger.log(Level.INFO, "InterruptedExcpetion while waiting between spectrums");
          }
       }
   }
   
   /**
    * @return The percentage complete as an int between 0 and 100 inclusive.
    */
   public int getPercentComplete(){
       // The index is never reset between sweeps, so it counts points across all sweeps. For
       // example, 25 of 200 gives 12.
       return (int)((currentSpectrumDataIndex / (double)totalSpectrumDataObjs) * 100);
   }
   
   
   public String toString(){
       return "SpectrumScanner";
   }
   
   /**
    * Runs for the scanner's whole lifetime. It is started in the constructor and triggered by the
    * restart flag.
    */
   private static class AcquireSpectrumDataThread extends Thread{
       private volatile boolean currentlyScanning;
       private volatile boolean restart;
       private final SpectrumScanner scanner;
       
       public AcquireSpectrumDataThread(SpectrumScanner scanner){
           this.scanner = scanner;
           currentlyScanning = false;
           restart = false;
           
           start();
       }          
       
       public boolean isCurrentlyScanning(){
           return currentlyScanning;
       }
       
       public void reset(){
           if(currentlyScanning)throw new IllegalStateException("Cannot reset while scanning");
           
           this.currentlyScanning = false;
       }
       
       public synchronized void startScanning(){
           this.currentlyScanning = true;
           // currentlyScanning is set before restart, so callers already see the scanner as busy
           // before the worker picks up the request.
           restart = true; //Tell thread to start scanning
           logger.log(Level.INFO, "Scanning...");
       }
       
       private void waitForStartDateToArrive(){
           Date startD = scanner.scanParameters.getScan().getStartTime();
           //Wake up every so often to check if time 
           //has arrived
           Date date;
           // A start time already in the past skips the wait. A cancel also ends it.
           while(startD.after((date = new Date())) && !scanner.cancelRequested){
               try {
                   long countdown = startD.getTime() - date.getTime();
                   
                   scanner.new FireScanWaitingThread(countdown);
                   
                   Thread.sleep(1000);
                   
                   synchronized (this) {
                       notifyAll();
                   }
                   
               }
               catch (InterruptedException e) {
                   logger.log(Level.WARNING, "Interrupted while waiting for startDate to arrive", e);
               }
           }
           
           // Set the start date to now
           scanner.scanParameters.getScan().setStartTime(new Date());
           // The start time is overwritten with the actual start moment, even when the wait was
           // cancelled.
           scanner.new FireScanStartedThread();
       }
       
       public void run(){
           while(true){
               if(restart){
                   //Check if the start date has arrived 
                   waitForStartDateToArrive();
                   
                   //Start scanning
                   boolean receiverHasBeenSetup = false;
                   
                   //Reset restart var
                   restart = false;
                   
                   // Retries receiver setup until it succeeds, then samples until the scan is
                   // finished or cancelled.
                   while(!scanner.finished && !scanner.cancelRequested){
                       if(receiverHasBeenSetup){
                           //Receiver setup properly so gather spectrum as normal
                           scanner.storeNext();
                       }
                       else{
                           //Setup receiver
                           receiverHasBeenSetup = scanner.setupReceiver();
                           // A receiver that cannot be set up is tried again a second later, not
                           // at once, so its errors do not flood the listeners.
                           if(!receiverHasBeenSetup){
                               try {
                                   Thread.sleep(1000);
                               }
                               catch (InterruptedException e) {
                                   logger.log(Level.WARNING, "Interrupted while waiting to set up the receiver again", e);
                               }
                           }
                       }
                   }
                   
                   //User has cancelled this acquisition.
                   if(!scanner.finished && scanner.cancelRequested){
                       // Only the cancel path closes the receiver here. A normal finish closes it
                       // in setupNextFreq.
                       logger.log(Level.INFO, "Scan cancelled");
                       
                       //Fire finished thread 
                       scanner.new FireSpectrumAcqusitionFinishedThread();
                       
                       try {
                           Receiver receiver = ReceiverFactory.getReceiver(scanner.scanParameters.getReceiverSettings().getReceiverName());
                           receiver.close();
                       }
                       catch (ReceiverException e) {
                           logger.log(Level.WARNING, "Could not close the receiver: " + scanner.scanParameters.getReceiverSettings().getReceiverName(), e);
                       }
                   }
                   
                   logger.log(Level.INFO, "Finished");
                   
                   //Reset cancel request
                   scanner.cancelRequested = false;
                   // Cleared last, so a new acquisition is accepted only after this run has fully
                   // wound down.
                   this.currentlyScanning = false;
               }
               else{
                   // While idle, the restart flag is checked every 200 ms.
                   try {
                       //Sleep for awhile   
                       Thread.sleep(200);
                       synchronized (this) {
                           notifyAll();    
                       }
                   }
                   catch (InterruptedException e) {
                       logger.log(Level.WARNING, "Acquire spectrm thread interrupted");
                   }
               }
           }
       }
   }
}
