package rfss.receiver.winradio;

import rfss.receiver.ReceiverException;

/**
 * The WiNRADiO 1550e was asked for something it does not support.
 */
public class WR1550eException extends ReceiverException{
    public WR1550eException(String message){
        super(message);
    }
}
