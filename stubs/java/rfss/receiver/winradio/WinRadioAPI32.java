package rfss.receiver.winradio;

import rfss.receiver.ReceiverException;

// SHELL: filled by the WiNRADiO issue
public class WinRadioAPI32{
    public static class RadioDevice{
        private static RadioDevice device = new RadioDevice();
        public static RadioDevice getRadioDevice(){ return device; }
        public boolean isOpen(){ return false; }
        public void open() throws ReceiverException{ throw new ReceiverException("not yet"); }
        public void close() throws ReceiverException{}
        public void setPower(boolean on) throws ReceiverException{}
        public void setFrequency(double mhz) throws ReceiverException{}
        public void setMode(String mode) throws ReceiverException{}
        public void setAtten(boolean on) throws ReceiverException{}
        public void setVolume(int volume) throws ReceiverException{}
        public int getSignalstrength() throws ReceiverException{ return 0; }
    }
}
