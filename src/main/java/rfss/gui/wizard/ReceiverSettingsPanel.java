/*
 * Wizard page where the user picks one of three receivers with radio buttons and edits the mode
 * and attenuator they share, plus controls specific to each receiver, keeping the receiver
 * settings held by the inherited scanParameters in step with the widgets. The constructor builds
 * the widgets, attaches itself as change listener to the radio buttons, paints each receiver's
 * defaults and then paints the stored settings. Any radio button change runs stateChanged, which
 * rebuilds a settings object from the widgets with updateData, repaints from it (reloading the
 * mode list for that receiver) and enables only the selected receiver's controls.
 * paintReceiverSettings and updateData are the two directions of that mapping, widgets from
 * settings and settings from widgets.
 */
package rfss.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.ScanParameters;
import rfss.gui.Icons;
import rfss.receiver.ReceiverException;
import rfss.receiver.ReceiverFactory;
import rfss.receiver.aor.ar3000a.AR3000A;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.receiver.winradio.WR1550e;
import rfss.receiver.winradio.WR1550eReceiverSettings;

/**
 *
 * Wizard panel for selecting the receiver and editing its settings.
 *
 **/

public class ReceiverSettingsPanel
    extends  SpectrumScanWizardPanel
    implements ChangeListener {

    /**
     * Used only to report a receiver whose supported-mode list could not be obtained while
     * painting.
     */
    private static final Logger logger = Logger.getLogger(ReceiverSettingsPanel.class.getName());


    /**
     * Makes the three receiver radio buttons mutually exclusive, so at most one branch of
     * updateData and stateChanged applies.
     */
    private ButtonGroup recButtonGroup;

    private JLabel recModeLbl;
    private JLabel recAttenlbl;

    /**
     * Shared by all receivers; its items are replaced with the painted receiver's supported modes
     * each time settings are painted.
     */
    private JComboBox recModeCB;
    /**
     * Holds the strings "Off" and "On"; isComboBoxOn maps the selection back to a boolean.
     */
    private JComboBox recAttenCB;

    private JPanel receiverSelPanel;
    private JLabel ar3000aShortwavePreampLbl;
    private JLabel ar3000aComPortLbl;
    private JComboBox ar3000aBaudRateCB;
    private JRadioButton winradioRB;
    private JLabel winradioVolLbl;
    private JSpinner winradioVolSpinner;
    private JRadioButton ar3000aRB;
    private JLabel ar3000aBaudRateLbl;
    private JRadioButton simRecRB;
    private JComboBox ar3000aShortwavePreamCB;
    private JComboBox ar3000aComPortCB;


    public ReceiverSettingsPanel(ScanParameters sp) {
        TITLE = "Receiver Setup";
        // Widgets must exist before listeners attach and before anything is painted.
        initComponents();
        initListeners();
        // Paint default receiver settings
        // We need to do this no matter where we go
        paintReceiverSettings(AR3000AReceiverSettings.getDefaults());
        // Each default paint fills only its own receiver's controls, so unselected receivers start
        // with their defaults rather than the first list entry; the shared mode list and
        // attenuator end up reflecting the last default painted until setScanParameters overwrites
        // them.
        paintReceiverSettings(WR1550eReceiverSettings.getDefaults());
        paintReceiverSettings(ImaginaryReceiverSettings.getDefaults());
        // Now set any existing scanParameter stuff
        setScanParameters(sp);
    }


    @Override
    protected void setScanParameters (ScanParameters sp) {
        super.setScanParameters(sp);
        // Paints from the field just set by the superclass, then picks the radio button for the
        // settings type. Selecting a button fires its change listeners, so stateChanged runs and
        // rebuilds the settings from the widgets painted here. A settings type outside these three
        // leaves the buttons unchanged.
        paintReceiverSettings(scanParameters.getReceiverSettings());
        // select radio button
        ReceiverSettings settings = sp.getReceiverSettings();
        if (settings instanceof AR3000AReceiverSettings) {
            ar3000aRB.setSelected(true);
        } else if (settings instanceof WR1550eReceiverSettings) {
            winradioRB.setSelected(true);
        } else if (settings instanceof ImaginaryReceiverSettings) {
            simRecRB.setSelected(true);
        }

    }


    /**
     * Copies a settings object into the widgets. The type checks are independent ifs, so only the
     * matching receiver's controls change; the mode list, mode and attenuator are set for every
     * type.
     */
    private void paintReceiverSettings(ReceiverSettings settings) {

        if (settings instanceof AR3000AReceiverSettings) {
            AR3000AReceiverSettings ar3000aSettings = (AR3000AReceiverSettings) settings;
            // On a non-editable JComboBox, setSelectedItem with a value not in the list leaves the
            // selection unchanged, so an unknown port or baud rate keeps the previous choice.
            ar3000aComPortCB.setSelectedItem(ar3000aSettings.getCommPort());
            ar3000aBaudRateCB.setSelectedItem(ar3000aSettings.getBaudRate());
            if (ar3000aSettings.isShortwavePreamp()) {
                ar3000aShortwavePreamCB.setSelectedItem("On");
            } else {
                ar3000aShortwavePreamCB.setSelectedItem("Off");
            }
        }
        if (settings instanceof WR1550eReceiverSettings) {
            WR1550eReceiverSettings wrSettings = (WR1550eReceiverSettings) settings;
            winradioVolSpinner.setValue(new Integer(wrSettings.getVolume()));
        }
        if (settings instanceof ImaginaryReceiverSettings) {
        }
        // Now all the common things
        try {
            // Asks the factory for a receiver by name only to read its mode list. On failure the
            // warning is logged and the old list stays in place.
            resetModesList(ReceiverFactory.getReceiver(settings.getReceiverName()).getSupportedModes());
        } catch (ReceiverException e) {
            logger.log(Level.WARNING,
              "Could not obtain \"Supported Modes\" list of receiver: " +
              settings.getReceiverName(), e);
        }

        // After resetModesList the first added mode is already selected, so a stored mode missing
        // from the new list leaves that first mode showing while the settings object still holds
        // the missing one.
        recModeCB.setSelectedItem(settings.getMode());

        if (settings.isAttenuatorOn()) {
            recAttenCB.setSelectedItem("On");
        } else {
            recAttenCB.setSelectedItem("Off");
        }

    }


    /**
     * Replaces the stored settings with a new object of the selected receiver's type, built from
     * the current widgets; with no button selected nothing is replaced. No check is made and true
     * is returned in every case. The mode combo must hold a selection, since its item is read with
     * toString.
     */
    public boolean updateData(boolean showErrMsg) {
        if (ar3000aRB.isSelected()) {
            // The baud rate item is cast to Integer, so the list from AR3000A.getBaudRates must
            // hold Integer values.
            scanParameters.setReceiverSettings(new AR3000AReceiverSettings(
              recModeCB.getSelectedItem().toString(),
              isComboBoxOn(recAttenCB),
              isComboBoxOn(ar3000aShortwavePreamCB),
              ar3000aComPortCB.getSelectedItem().toString(),
              ((Integer) ar3000aBaudRateCB.getSelectedItem()).intValue()));
        }

        if (winradioRB.isSelected()) {
            // The spinner value is cast to Integer, matching the integer SpinnerNumberModel built
            // in initComponents.
            scanParameters.setReceiverSettings(new WR1550eReceiverSettings(
              recModeCB.getSelectedItem().toString(),
              isComboBoxOn(recAttenCB),
              (Integer) winradioVolSpinner.getValue()));
        }
        if (simRecRB.isSelected()) {
            scanParameters.setReceiverSettings(new ImaginaryReceiverSettings(
              recModeCB.getSelectedItem().toString(),
              isComboBoxOn(recAttenCB)));
        }
        return true; //Everything is always fine
    }

    /**
     * A button's ChangeListener hears every model change, such as rollover, press or deselection,
     * not only selection, so this runs often. updateData comes first, which on a switch builds
     * settings of the new type carrying over the mode text and attenuator, then the repaint loads
     * that receiver's mode list; for example, a mode the new receiver lacks leaves its first mode
     * shown.
     */
    public void stateChanged(ChangeEvent e) {
        updateData(false);
        paintReceiverSettings(scanParameters.getReceiverSettings());

        // Only the selected receiver's own controls stay editable; the shared mode and attenuator
        // combos are not touched here.
        if (ar3000aRB.isSelected()) {
            ar3000aComPortCB.setEnabled(true);
            ar3000aBaudRateCB.setEnabled(true);
            ar3000aShortwavePreamCB.setEnabled(true);
        } else {
            ar3000aComPortCB.setEnabled(false);
            ar3000aBaudRateCB.setEnabled(false);
            ar3000aShortwavePreamCB.setEnabled(false);
        }

        if (winradioRB.isSelected()) {
            winradioVolSpinner.setEnabled(true);
        } else {
            winradioVolSpinner.setEnabled(false);
        }

        if (simRecRB.isSelected()) {
        }

    }


    /**
     * Compares the selected item with "On" exactly, so it suits only combos whose items are the
     * strings "Off" and "On"; any other value counts as off.
     */
    private boolean isComboBoxOn(JComboBox cb) {
        String sel = (String)cb.getSelectedItem();
        if (sel.equals("On")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * removeAllItems clears the selection; the first added item becomes selected, so the combo
     * never ends with no selection when the list has entries.
     */
    private void resetModesList(String[] newModesList) {
        recModeCB.removeAllItems();
        for (int i=0;i<newModesList.length;i++) {
            String mode = newModesList[i];
            recModeCB.addItem(mode);
        }
    }



    /**
     * Sets every control to the same state regardless of the selected receiver; the next
     * stateChanged narrows it back to the selected receiver's controls. Labels are left as they
     * are.
     */
    public void setEnabled(boolean enabled) {
        recModeCB.setEnabled(enabled);
        recAttenCB.setEnabled(enabled);

        ar3000aRB.setEnabled(enabled);
        ar3000aComPortCB.setEnabled(enabled);
        ar3000aBaudRateCB.setEnabled(enabled);
        ar3000aShortwavePreamCB.setEnabled(enabled);
        winradioRB.setEnabled(enabled);
        winradioVolSpinner.setEnabled(enabled);
        simRecRB.setEnabled(enabled);
    }


    /**
     * Only the radio buttons are watched, so edits to the other controls reach scanParameters only
     * when updateData runs, on a radio change or a call from elsewhere.
     */
    private void initListeners() {
        ar3000aRB.addChangeListener(this);
        winradioRB.addChangeListener(this);
        simRecRB.addChangeListener(this);
    }



    /**
     * Builds the widgets and lays them out in two columns, labels left and combos right, with mode
     * in row 0, attenuator in row 1 and the receiver selection panel spanning both columns in row
     * 2.
     */
    private void initComponents() {
        recButtonGroup = new ButtonGroup();
        recModeLbl = new JLabel();
        recAttenlbl = new JLabel();
        recModeCB = new JComboBox();
        recAttenCB = new JComboBox(new String[] {"Off","On"});
        receiverSelPanel = new JPanel();
        winradioRB = new JRadioButton();
        winradioVolLbl = new JLabel();
        // Starts at 0 within the WR1550e bounds with step 1; SpinnerNumberModel throws
        // IllegalArgumentException if 0 is outside those bounds.
        winradioVolSpinner = new JSpinner(new SpinnerNumberModel(0, WR1550e.MIN_VOL, WR1550e.MAX_VOL, 1));
        simRecRB = new JRadioButton();
        ar3000aRB = new JRadioButton();
        // Port and baud rate items come from AR3000A, and paintReceiverSettings can select only
        // values present in these lists.
        ar3000aComPortCB = new JComboBox(AR3000A.getPorts());
        ar3000aShortwavePreamCB = new JComboBox(new String[] {"Off","On"});
        ar3000aShortwavePreampLbl = new JLabel();
        ar3000aComPortLbl = new JLabel();
        ar3000aBaudRateLbl = new JLabel();
        ar3000aBaudRateCB = new JComboBox(AR3000A.getBaudRates());


        setLayout(new GridBagLayout());


        //recModeLbl
        recModeLbl.setText("Receiver Mode");
        // A weightx of 1.0 on the label column gives it all extra width, so the combos in column 1
        // keep their preferred size.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(4, 14, 4, 4);
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        add(recModeLbl, gridBagConstraints2);


        //recAttenlbl
        recAttenlbl.setText("Receiver RF Attenuator");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(4, 14, 4, 4);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        add(recAttenlbl, gridBagConstraints2);


        //recModeCB
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
        add(recModeCB, gridBagConstraints2);


        //recAttenCB
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
        add(recAttenCB, gridBagConstraints2);


        //receiverSelPanel
        GridBagConstraints gridBagConstraints3 = null;

        // Inside this panel each receiver takes a radio button row spanning columns 0 and 1, then
        // an icon in column 0 with labels in column 1 and controls in column 2.
        receiverSelPanel.setLayout(new GridBagLayout());
        receiverSelPanel.setBorder(BorderFactory.createTitledBorder(
          BorderFactory.createEtchedBorder(), "Receiver Selection"));


            //ar3000aRB
            ar3000aRB.setText("AOR-AR-3000A");
            recButtonGroup.add(ar3000aRB);

            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 0;
            // Spans the icon and label columns so the radio text lines up above both.
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            receiverSelPanel.add(ar3000aRB, gridBagConstraints3);


            //Icon
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 1;
            // The icon spans the three AR3000A control rows 1 to 3, and the larger left inset
            // indents it under the radio button.
            gridBagConstraints3.gridheight = 3;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 35, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            receiverSelPanel.add(new JLabel(Icons.ar3000AIcon), gridBagConstraints3);


            //ar3000aComPortLbl
            ar3000aComPortLbl.setText("Comm port");
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            receiverSelPanel.add(ar3000aComPortLbl, gridBagConstraints3);


            //ar3000aComPortCB
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 2;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.EAST;
            receiverSelPanel.add(ar3000aComPortCB, gridBagConstraints3);


            //ar3000aBaudRateLbl
            ar3000aBaudRateLbl.setText("Baud rate");
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            receiverSelPanel.add(ar3000aBaudRateLbl, gridBagConstraints3);


            //ar3000aBaudRateCB
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 2;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.EAST;
            receiverSelPanel.add(ar3000aBaudRateCB, gridBagConstraints3);


            //ar3000aShortwavePreampLbl
            ar3000aShortwavePreampLbl.setText("Shortwave Preamp");
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 3;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            receiverSelPanel.add(ar3000aShortwavePreampLbl, gridBagConstraints3);


            //ar3000aShortwavePreamCB
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 2;
            gridBagConstraints3.gridy = 3;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.NORTHEAST;
            receiverSelPanel.add(ar3000aShortwavePreamCB, gridBagConstraints3);


            //winradio
            winradioRB.setText("WiNRADiO 1550e");
            recButtonGroup.add(winradioRB);

            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            // Row 4 follows the AR3000A rows 1 to 3.
            gridBagConstraints3.gridy = 4;
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            receiverSelPanel.add(winradioRB, gridBagConstraints3);


            //wr1550eIcon
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 5;
            // Spans rows 5 to 7, so the next radio button must start at row 8 to sit below the
            // icon.
            gridBagConstraints3.gridheight = 3;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 35, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            receiverSelPanel.add(new JLabel(Icons.wr1550eIcon), gridBagConstraints3);


            //winradioVolLbl
            winradioVolLbl.setText("Volume");
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 5;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            receiverSelPanel.add(winradioVolLbl, gridBagConstraints3);


            //winradioVolSpinner
            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 2;
            gridBagConstraints3.gridy = 5;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.EAST;
            receiverSelPanel.add(winradioVolSpinner, gridBagConstraints3);


            //simRecRB
            simRecRB.setText(ImaginaryReceiver.NAME);
            recButtonGroup.add(simRecRB);

            gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            // Row 8 clears the three-row WiNRADiO icon span that starts at row 5.
            gridBagConstraints3.gridy = 8;
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            receiverSelPanel.add(simRecRB, gridBagConstraints3);


        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        // Stretches the selection panel across both columns; weighty 0 gives it no extra vertical
        // space.
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(4, 14, 4, 4);
        add(receiverSelPanel, gridBagConstraints2);

    }
}
