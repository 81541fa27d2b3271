/*
 * Builds a receipt-printing form with a serial-port list, a printer-type list, a text log and a
 * print button. The constructor starts two background threads: one fills the port list and the
 * other loads the slip into the shared static Applet.SLIP, taking it from a standalone URL or from
 * the cloud. Printing depends on that slip having loaded first; otherwise it only shows a dialog.
 * Each background result reaches the log through a helper that waits for the event thread to
 * append it.
 */
package applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import name.prokop.bart.fps.FiscalPrinter;
import name.prokop.bart.fps.util.PortEnumerator;

public class RootPanel extends JPanel {

    private final JComboBox<String> cbSerialPort;
    private final JComboBox<FiscalPrinter.Type> cbDrivers;
    private final JTextArea textArea;
    private final JButton jButtonPrint;

    public RootPanel() {
        super(new BorderLayout());
        setOpaque(false);
        JPanel topPanel = new JPanel(new GridLayout(2, 2));
        topPanel.setBackground(Color.WHITE);
        topPanel.add(new JLabel("Port RS-232"));
        cbSerialPort = new JComboBox<>();
        // Editable, so the user can type a port name that discovery did not find.
        cbSerialPort.setEditable(true);
        topPanel.add(cbSerialPort);

        topPanel.add(new JLabel("Typ drukarki"));
        cbDrivers = new JComboBox<>();
        // Adds one entry per printer type, in the order the enum declares them, so the first type
        // is selected by default.
        for (FiscalPrinter.Type type : FiscalPrinter.Type.values())
            cbDrivers.addItem(type);
        topPanel.add(cbDrivers);

        add(topPanel, BorderLayout.NORTH);

        textArea = new JTextArea();
        add(textArea, BorderLayout.CENTER);

        jButtonPrint = new JButton("Drukuj paragon");
        jButtonPrint.setForeground(Color.WHITE);
        jButtonPrint.setBackground(Color.BLUE);
        jButtonPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Catching Throwable here means a failure while starting a print is routed to
                    // the log instead of escaping the listener.
                    print();
                } catch (Throwable t) {
                    error(t);
                }
            }
        });
        add(jButtonPrint, BorderLayout.SOUTH);

        // The two threads run independently, so the lines they add to the log can appear in either
        // order.
        new Thread(new DiscoverSerialPorts()).start();
        new Thread(new RetrieveSlip()).start();
    }

    private void print() throws Exception {
        // SLIP stays null until RetrieveSlip finishes, and stays null for good if that read
        // failed.
        if (Applet.SLIP == null) {
            JOptionPane.showMessageDialog(this, "Nie odczytano paragonu");
            return;
        }
        // Disabled before the worker starts, so the button cannot start a second print from this
        // panel.
        jButtonPrint.setEnabled(false);
        final FiscalPrinter.Type driver = (FiscalPrinter.Type) cbDrivers.getSelectedItem();
        final String port = (String) cbSerialPort.getSelectedItem();
        textArea.append("Port/Sterownik: " + port + "/" + driver+"\n");
        // The printer is driven on its own thread, so the window stays responsive while the print
        // runs.
        new Thread(new Runnable() {
            public void run() {
                try {
                    System.out.println(driver);
                    System.out.println(port);

                    // If no port was chosen or typed, the selected item is null and that null is
                    // what the driver receives.
                    FiscalPrinter fiscalPrinter = driver.getFiscalPrinter(port);
                    fiscalPrinter.print(Applet.SLIP);
                    textArea.append("Wydrukowano\n");
                } catch (Throwable e) {
                    error(e);
                }
            }
        }
        ).start();
    }

    /**
     * invokeAndWait blocks the calling thread until the line has been appended; an interruption or
     * an exception from the append is ignored.
     */
    private void info(final String s) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    textArea.append(s + '\n');
                }
            });
        } catch (InterruptedException ie) {
        } catch (InvocationTargetException ite) {
        }
    }
    
    private void error(final Throwable t) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Writes the exception's simple class name and then its message on separate
                    // lines; a missing message shows as "null".
                    textArea.append("BŁĄD: " + t.getClass().getSimpleName() + ":\n" + t.getMessage() + '\n');
                }
            });
        } catch (InterruptedException ie) {
        } catch (InvocationTargetException ite) {
        }
    }

    /**
     * Both the log and the combo box are updated in a single event-thread task; an empty array
     * leaves only the heading and a line break.
     */
    private void avaiablePorts(final String... serialPortList) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    textArea.append("Wykryto porty szeregowe:");
                    for (String s : serialPortList) {
                        textArea.append(" " + s);
                        cbSerialPort.addItem(s);
                    }
                    textArea.append("\n");
                }
            });
        } catch (InterruptedException ie) {
        } catch (InvocationTargetException ite) {
        }
    }

    private class DiscoverSerialPorts implements Runnable {

        public void run() {
            try {
                String[] serialPortList = PortEnumerator.getSerialPortList();
                avaiablePorts(serialPortList);
            } catch (Throwable t) {
                error(t);
            }
        }
    }

    private class RetrieveSlip implements Runnable {

        public void run() {
            try {
                // The length check runs on the trimmed value, so a URL of only spaces counts as
                // absent and the slip comes from the cloud.
                if (Applet.STANDALONE_SLIP_URL != null && Applet.STANDALONE_SLIP_URL.trim().length() > 0)
                    Applet.SLIP = Standalone.readSlip();
                else
                    Applet.SLIP = Cloud.readSlip();
                // If readSlip returned null, getReference throws here and the catch below logs it
                // as an error.
                info("Odczytano paragon: " + Applet.SLIP.getReference());
            } catch (Throwable t) {
                error(t);
            }
        }
    }

}
