/*
 * Runs scans with the WR1550e against the simulated radio in WinRadioAPI32, checking where the
 * strongest reading falls and which settings are read back from the file. It also checks that an
 * unknown mode is reported as an error, and that saving defaults keeps the volume and makes this
 * receiver the default. The last test puts back the user's DefaultReceiver setting afterwards.
 */
package rfss.receiver.winradio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rfss.data.SpectrumScanDataFileReader;
import rfss.data.config.ReceiverSettings;
import rfss.data.config.Util;
import rfss.scanner.ScanRun;

public class WR1550eScanTest{
    @TempDir File dir;
    
    private ScanRun scan(WR1550eReceiverSettings settings) throws Exception{
        // One sweep of 100 to 101 MHz in 0.1 MHz steps gives 11 steps, with step i at 100 + 0.1 i
        // MHz.
        return new ScanRun(ScanRun.parameters(new File(dir, "wr.xml"), settings, 100.0, 101.0, 0.1, 1, 0));
    }
    
    @Test
    public void scanFollowsRadioAndReadsBack() throws Exception{
        ScanRun run = scan(new WR1550eReceiverSettings("AM", true, 7));
        assertTrue(run.finished.await(20, TimeUnit.SECONDS));
        double[] ss = run.data.getSSforScan(1, false);
        int max = 0;
        for(int i = 0; i < ss.length; i++) if(ss[i] > ss[max]) max = i;
        // The simulated radio's carrier at 100.5 MHz, 0.2 MHz wide, falls on step 5.
        assertEquals(5, max); // the carrier at 100.5 MHz
        
        SpectrumScanDataFileReader reader = new SpectrumScanDataFileReader(null, new File(dir, "wr.xml").getPath());
        reader.startReadingFile();
        WR1550eReceiverSettings read = (WR1550eReceiverSettings)reader.getScanParams().getReceiverSettings();
        assertEquals("AM", read.getMode());
        assertTrue(read.isAttenuatorOn());
        assertEquals(7, read.getVolume());
    }
    
    @Test
    public void unsupportedModeIsAnErrorAndCancels() throws Exception{
        // MFM is not among the simulated radio's modes, so the error reaches errors; the scan then
        // needs cancelling before it finishes.
        ScanRun run = scan(new WR1550eReceiverSettings("MFM", false, 0));
        assertInstanceOf(WR1550eException.class, run.errors.poll(20, TimeUnit.SECONDS));
        run.scanner.cancelAcquisition();
        assertTrue(run.finished.await(20, TimeUnit.SECONDS));
    }
    
    @Test
    public void volumeIsSavedAsDefault(){
        // Keeps the user's default receiver so it can be put back after saveAsDefaults changes it.
        String before = Util.getUserSetting("Receiver", "DefaultReceiver", (String)null);
        new WR1550eReceiverSettings("AM", false, 9).saveAsDefaults();
        assertEquals(9, ((WR1550eReceiverSettings)WR1550eReceiverSettings.getDefaults()).getVolume());
        assertTrue(ReceiverSettings.getDefaults() instanceof WR1550eReceiverSettings);
        Util.saveUserSetting("Receiver", "DefaultReceiver", before);
    }
}
