/*
 * Defines the operations each receiver offers: opening and closing with settings, tuning, reading
 * signal strength, and reporting its supported modes and its frequency limits and step size for a
 * given mode.
 */
package rfss.receiver;

import rfss.data.config.ReceiverSettings;

public interface Receiver
{

	public void open(ReceiverSettings settings) throws ReceiverException;

	public void close() throws ReceiverException;

	public String getName();

	public String[] getSupportedModes();

	public double getSignalStrength() throws ReceiverException;

	public void setFrequency(double frequency) throws ReceiverException;

	public double getMinFrequency( String mode );

	public double getMaxFrequency( String mode );

	public double getResolution( String mode );

	public void setupRecevierSettings( ReceiverSettings settings ) throws ReceiverException;
}
