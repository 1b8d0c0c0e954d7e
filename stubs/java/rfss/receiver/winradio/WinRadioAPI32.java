package rfss.receiver.winradio;

import java.util.Arrays;

import rfss.receiver.ReceiverException;

/**
 * Stand-in for the binding to the WiNRADiO Windows driver and for the radio behind it, which
 * cannot be had here: only the members WR1550e calls. The radio hears a few fixed carriers, and
 * its raw signal strength (0 to 120) is computed from the tuned frequency, the mode and the
 * attenuator.
 */
public class WinRadioAPI32{
    
    /**
     * The one radio: its handle, power and settings.
     */
    public static class RadioDevice{
        private static final String[] MODES = new String[]{"AM", "CW", "NFM", "WFM", "LSB", "USB"};
        
        /**
         * Passband of each of MODES, in MHz.
         */
        private static final double[] BANDWIDTHS = new double[]{0.006, 0.0005, 0.0125, 0.18, 0.0027, 0.0027};
        
        /**
         * The carriers on the air: centre MHz, width MHz, raw level when all of it is heard.
         */
        private static final double[][] CARRIERS = new double[][]{
            {0.909, 0.009, 80},
            {100.5, 0.2, 90},
            {145.5, 0.0125, 60},
        };
        
        private static final double MAX_LEVEL = 120;
        
        /**
         * Raw level taken off by the attenuator.
         */
        private static final double ATTENUATION = 20;
        
        private static RadioDevice device = new RadioDevice();
        
        private boolean open = false;
        private boolean power = false;
        private double frequency = 0; // MHz
        private String mode = MODES[0];
        private boolean atten = false;
        private int volume = 0;
        
        private RadioDevice(){
            //Empty constructor
        }
        
        public static RadioDevice getRadioDevice(){
            return device;
        }
        
        public synchronized boolean isOpen(){
            return open;
        }
        
        /**
         * Opening a handle that is already open keeps it.
         */
        public synchronized void open() throws ReceiverException{
            open = true;
        }
        
        /**
         * The radio keeps its power and settings while its handle is closed.
         */
        public synchronized void close() throws ReceiverException{
            checkOpen();
            open = false;
        }
        
        public synchronized void setPower(boolean on) throws ReceiverException{
            checkOpen();
            power = on;
        }
        
        /**
         * @param mhz the frequency to tune to in MHz
         */
        public synchronized void setFrequency(double mhz) throws ReceiverException{
            checkPowered();
            frequency = mhz;
        }
        
        public synchronized void setMode(String mode) throws ReceiverException{
            checkPowered();
            if(!Arrays.asList(MODES).contains(mode)){
                throw new ReceiverException("The radio has no mode " + mode);
            }
            this.mode = mode;
        }
        
        public synchronized void setAtten(boolean on) throws ReceiverException{
            checkPowered();
            atten = on;
        }
        
        public synchronized void setVolume(int volume) throws ReceiverException{
            checkPowered();
            this.volume = volume;
        }
        
        /**
         * The mode's noise floor, which rises with its passband, plus each carrier with a peak
         * shape around its centre. A passband narrower than a carrier hears only its share of it.
         * The attenuator lowers the sum, which is kept within 0 to 120.
         * 
         * @return the raw signal strength at the tuned frequency
         */
        public synchronized int getSignalstrength() throws ReceiverException{
            checkPowered();
            double bandwidth = BANDWIDTHS[Arrays.asList(MODES).indexOf(mode)];
            // For example, 10 for CW and about 21 for AM.
            double level = 10 * Math.log10(bandwidth * 1000) + 13;
            for(int i = 0; i < CARRIERS.length; i++){
                double centre = CARRIERS[i][0];
                double width = CARRIERS[i][1];
                double heard = CARRIERS[i][2] + 10 * Math.log10(Math.min(bandwidth, width) / width);
                // Half the level where the passband's edge meets the carrier's edge.
                double off = (frequency - centre) / ((width + bandwidth) / 2);
                level += heard / (1 + off * off);
            }
            if(atten) level -= ATTENUATION;
            return (int)Math.round(Math.max(0, Math.min(MAX_LEVEL, level)));
        }
        
        private void checkOpen() throws ReceiverException{
            if(!open) throw new ReceiverException("The radio is not open");
        }
        
        private void checkPowered() throws ReceiverException{
            checkOpen();
            if(!power) throw new ReceiverException("The radio is not powered on");
        }
    }
}
