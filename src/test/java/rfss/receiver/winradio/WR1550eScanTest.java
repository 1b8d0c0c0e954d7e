package rfss.receiver.winradio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rfss.data.*;
import rfss.data.config.ReceiverSettings;
import rfss.data.config.ScanParameters;
import rfss.data.config.Util;
import rfss.scanner.SpectrumScanner;

public class WR1550eScanTest{
    @TempDir File dir;
    
    private CountDownLatch finished = new CountDownLatch(1);
    private CountDownLatch modeError = new CountDownLatch(1);
    private SpectrumScanData data;
    
    private SpectrumScanner scan(WR1550eReceiverSettings settings) throws Exception{
        ScanParameters sp = ScanParameters.getDefaults();
        sp.setFileName(new File(dir, "wr.xml").getPath());
        sp.getScan().setStartFrequency(100.0);
        sp.getScan().setStopFrequency(101.0);
        sp.getScan().setFrequencyIncrement(0.1);
        sp.getScan().setDwellPerIncrement(0);
        sp.getScan().setNumberOfScans(1);
        sp.setReceiverSettings(settings);
        SpectrumScanner s = new SpectrumScanner();
        s.addSpectrumScanDataListener(new SpectrumScanDataFileWriter(sp));
        s.addSpectrumScanDataListener(data = new SpectrumScanData(sp));
        s.addSpectrumScanDataListener(new SpectrumDataSourceListener(){
            public void newSpectrumData(SpectrumData d, int percentComplete){}
            public void scanWaiting(DataSource source, long countDown){}
            public void scanStarted(DataSource source){}
            public void scanFinished(DataSource source){ finished.countDown(); }
            public void scanError(Exception e){ if(e instanceof WR1550eException) modeError.countDown(); }
        });
        s.acquireSpectrumScanData(sp);
        return s;
    }
    
    @Test
    public void scanFollowsRadioAndReadsBack() throws Exception{
        scan(new WR1550eReceiverSettings("AM", true, 7));
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        double[] ss = data.getSSforScan(1, false);
        int max = 0;
        for(int i = 0; i < ss.length; i++) if(ss[i] > ss[max]) max = i;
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
        SpectrumScanner s = scan(new WR1550eReceiverSettings("MFM", false, 0));
        assertTrue(modeError.await(20, TimeUnit.SECONDS));
        s.cancelAcquisition();
        assertTrue(finished.await(20, TimeUnit.SECONDS));
    }
    
    @Test
    public void volumeIsSavedAsDefault(){
        String before = Util.getUserSetting("Receiver", "DefaultReceiver", (String)null);
        new WR1550eReceiverSettings("AM", false, 9).saveAsDefaults();
        assertEquals(9, ((WR1550eReceiverSettings)WR1550eReceiverSettings.getDefaults()).getVolume());
        assertTrue(ReceiverSettings.getDefaults() instanceof WR1550eReceiverSettings);
        Util.saveUserSetting("Receiver", "DefaultReceiver", before);
    }
}
