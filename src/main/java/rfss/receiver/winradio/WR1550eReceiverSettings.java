/*
 * Extends the base receiver settings with a volume from 0 to 31 and keeps the three values in the
 * user settings under the "Receiver/WinRadio" category. getDefaults reads mode, attenuator and
 * volume back, falling back to the first supported mode, attenuator off and volume 0;
 * saveAsDefaults writes them and also marks this receiver as the default one.
 */
package rfss.receiver.winradio;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.Util;

public class WR1550eReceiverSettings extends ReceiverSettings{
    private static final String ATTENUATOR_SETTING_KEY = "AttenuatorSetting";
    private static final String RECEIVER_MODE_KEY = "ReceiverMode";
    private static final String VOLUME_KEY = "Volume";
    
    private int volume; //Member to store volume Param. 
    
    public WR1550eReceiverSettings(String mode, boolean attenSetting, int volume) {
        super(WR1550e.NAME, mode, attenSetting);
        // Out-of-range volume is replaced with 0, not clamped. For example, 40 becomes 0, not 31.
        if(volume < WR1550e.MIN_VOL || volume > WR1550e.MAX_VOL) volume = 0;
        this.volume = volume;
    }
    
    /*
     *@return int
     */
    public int getVolume(){
        return volume;
    }
    public static ReceiverSettings getDefaults() {
        // A stored volume outside 0 to 31 goes through the constructor's range check and becomes
        // 0.
        return new WR1550eReceiverSettings(Util.getUserSetting("Receiver/WinRadio", RECEIVER_MODE_KEY, WR1550e.SUPPORTED_MODES[0]),
                Util.getUserSetting("Receiver/WinRadio", ATTENUATOR_SETTING_KEY, false),
                Util.getUserSetting("Receiver/WinRadio", VOLUME_KEY, 0));
    }

    public void saveAsDefaults() {
        // Stored under the "Receiver" category, not "Receiver/WinRadio".
        Util.saveUserSetting("Receiver", "DefaultReceiver", WR1550e.NAME);
        
        //Save them under the winradio category
        Util.saveUserSetting("Receiver/WinRadio", RECEIVER_MODE_KEY, mode);
        Util.saveUserSetting("Receiver/WinRadio", ATTENUATOR_SETTING_KEY, attenuator);
        Util.saveUserSetting("Receiver/WinRadio", VOLUME_KEY, volume);
    }

    public ReceiverSettings copyOf(){
        return new WR1550eReceiverSettings(this.mode, this.attenuator, this.volume);
    }
    
    public String toXMLString(){
        StringBuffer buffer = new StringBuffer(300);
        // Each attribute goes on its own line with CRLF endings, and the self-closing element ends
        // with a blank line.
        buffer.append("    <Receiver \r\n");
        buffer.append("        Name=\"" + receiverName + "\"\r\n");
        buffer.append("        Mode=\"" + mode + "\"\r\n");
        buffer.append("        InternalRFAttenuator=\"" + (attenuator ? "On" : "Off") + "\"\r\n");
        buffer.append("        Volume=\"" + volume + "\"\r\n");
        buffer.append("    />\r\n\r\n");
        
        return buffer.toString();
    }
}
