/*
 * Drives the radio device returned by RadioDevice.getRadioDevice() through the Receiver interface,
 * using one eagerly created instance. Every operation except close goes through getOpenedDevice,
 * which opens the device if it is not open yet, so frequency, signal and settings calls work even
 * without a prior open. open also powers the device on, and close powers it off and then closes
 * it. Frequency limits and tuning steps depend on the mode string, and settings must be the
 * WR1550eReceiverSettings subtype.
 */
package rfss.receiver.winradio;

import java.util.Arrays;

import rfss.data.SpectrumData;
import rfss.data.config.ReceiverSettings;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;
import rfss.receiver.winradio.WinRadioAPI32.RadioDevice;

public class WR1550e implements Receiver{
    public static final String NAME = "WiNRADiO 1550e";

    private static final double FREQ_RES_1Hz = 0.000001D; //1Hz in mhz
    private static final double FREQ_RES_10Hz = 0.00001D; //10Hz in mhz
    
    private static final double MIN_FREQUENCY_WFM_ONLY = 30.0D; // Mhz
    private static final double MIN_FREQUENCY = 0.15D;// Mhz
    private static final double MAX_FREQUENCY = 1500.0D; //Mhz
    
    public static final int MIN_VOL = 0;
    public static final int MAX_VOL = 31;
    
    public static final String[] SUPPORTED_MODES = new String[]{"AM", "CW", "NFM", "WFM", "LSB", "USB"};
    
    /**
     * Created when the class loads; with the private constructor, getInstance is the only way to
     * reach it.
     */
    private static WR1550e instance = new WR1550e();
    
    private WR1550e(){
        //Empty constructor
    }
    
    public static WR1550e getInstance(){
        return instance;
    }
    
    //Receiver
    public void open(ReceiverSettings settings) throws ReceiverException{
        getOpenedDevice().setPower(true);
    }
    
    public void close() throws ReceiverException{
        // The device is not opened first here, so power-off is sent to it in whatever state it is
        // in.
        RadioDevice dev = RadioDevice.getRadioDevice();
        dev.setPower(false);
        dev.close();
    }
    
    private RadioDevice getOpenedDevice() throws ReceiverException{
        RadioDevice dev = RadioDevice.getRadioDevice();
        if(!dev.isOpen()) dev.open();
        return dev;
    }


    public double getSignalStrength() throws ReceiverException{
        RadioDevice dev = getOpenedDevice();
        // Scales the raw reading linearly so that 120 maps to SpectrumData.MAX_SIGNAL_STRENGTH; a
        // raw 60, for example, gives half of it.
        return (SpectrumData.MAX_SIGNAL_STRENGTH*dev.getSignalstrength())/ 120.0 ;
    }

    public void setFrequency(double frequency) throws ReceiverException{
        RadioDevice dev = getOpenedDevice();
        dev.setFrequency(frequency);
    }

    public String getName(){
        return NAME;
    }

    public String[] getSupportedModes(){
        return SUPPORTED_MODES;
    }

    public double getMinFrequency(String forMode){
        // The match is exact and case-sensitive, so "wfm" falls to the 0.15 MHz limit, and a null
        // mode throws NullPointerException.
        if(forMode.equals("WFM")){
            return MIN_FREQUENCY_WFM_ONLY;
        }
        else{
            return MIN_FREQUENCY;
        }
    }

    public double getMaxFrequency(String forMode){
        return MAX_FREQUENCY;
    }

    public double getResolution(String forMode){
        // Every string other than these three, even one not in SUPPORTED_MODES, gets 10 Hz steps.
        if(forMode.equals("USB") || forMode.equals("LSB") || forMode.equals("CW")){
            return FREQ_RES_1Hz;
        }
        else{
            return FREQ_RES_10Hz;
        }
    }

    public void setupRecevierSettings(ReceiverSettings settings) throws ReceiverException{
        if(!(settings instanceof WR1550eReceiverSettings)){
            throw new ReceiverException("Cannot use settings " + settings + 
                    " to setup WR1550e. They are the wrong type.");
        }
        
        WR1550eReceiverSettings wrSettings = (WR1550eReceiverSettings)settings;
        
        RadioDevice dev = getOpenedDevice();
        
        String mode = wrSettings.getMode();
        
        // The device is already open here, but nothing is applied unless the mode is supported; a
        // null mode is not in the list and so also throws.
        if(Arrays.asList(getSupportedModes()).contains(mode)){
            dev.setMode(wrSettings.getMode());
            dev.setAtten(wrSettings.isAttenuatorOn());
            dev.setVolume(wrSettings.getVolume());
        }
        else{
            throw new WR1550eException(mode + " is not supported by the " + NAME);
        }   
    }
}
