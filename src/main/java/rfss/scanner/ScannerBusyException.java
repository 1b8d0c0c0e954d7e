package rfss.scanner;

/**
 * A scan was asked for while the scanner was still running another.
 */
public class ScannerBusyException extends Exception{
    public ScannerBusyException(){
        super("The spectrum scanner is busy with another scan");
    }
}
