/*
 * Shows delimited text records in a sortable, searchable Swing table, inside either a desktop
 * frame or an applet. showFrame or showApplet sets the container and calls initGUI, which builds
 * the model, sorter, table, toolbar and progress overlay. parseData then runs on a worker thread,
 * reads records and hands each row to the event thread. When reading ends, finishedLoadingData
 * swaps the progress overlay for the license overlay, or hides it. The column list in DBProperties
 * is shared by the model, the toolbar and the parser, which fills it when no columns are
 * configured.
 */
package com.cyrabex.dbapplet;

import com.csvreader.CsvReader;
import com.cyrabex.util.Base64;
import com.cyrabex.util.TableSorter;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Application {
    private DBTableModel tableModel;
    private TableSorter tableSorter;
    private TableAdapter tableAdapter;
    private JTable table;
    private DBProperties prop;
    /**
     * Checked before each record is read in parseData; when true, reading stops and loading
     * finishes with the rows read so far.
     */
    private boolean cancel;
    private RootPaneContainer mainContainer;
    private ProgressGlassPane progressGlassPane;
    /**
     * Null when the license check passes; finishedLoadingData uses that null to choose between
     * showing this overlay and simply hiding the progress one.
     */
    private LicenseGlassPane licenseGlassPane;
    /**
     * Records per one percent of progress, derived from the configured row count; zero or less
     * means the count is unknown.
     */
    private double stepSize;
    /**
     * Records added in the current parseData run; divided by stepSize it gives the percent shown.
     */
    private int recordIndex;
    /**
     * Null when running as a desktop frame; the About action checks it before opening a page.
     */
    private Applet applet;

    /**
     * Switches Swing to the platform look and feel before any component is built; any failure is
     * only printed and the default look stays.
     */
    public Application(DBProperties prop) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
        this.prop = prop;
    }

    /**
     * Reads records from in on any thread and adds each as a row. Call it after showFrame or
     * showApplet, because it uses the table model and progress pane they create. The reader is
     * closed when reading ends, whether at end of input or after an IO error.
     */
    public void parseData(Reader in) {
        recordIndex = 0;
        // Example: rowCount 250 gives stepSize 2.5, so progress advances one percent every 2.5
        // records; a count of 0 gives 0 and switches the bar to indeterminate.
        stepSize = prop.getRowCount() / 100.0;
        if (stepSize <= 0) {
            progressGlassPane.setIndeterminate(true);
        }  
        CsvReader reader = new CsvReader(in);
        reader.setDelimiter(prop.getDelimiter());
        // With no configured columns, each field of the first record becomes a column. It is named
        // from the field when the file has a header, otherwise "Column 1", "Column 2" and so on.
        if (prop.getColumns().size() == 0) {
            // get first line to calculate column count
            try {
                reader.readRecord();
                final String[] headers = reader.getValues();
                for (int i = 0; i < headers.length; i++) {
                    prop.getColumns().add(new Column(
                            prop.isHeaderInDataFile() ? headers[i] : "Column " + (i + 1)));
                }
                // A structure change must run on the event thread; from a worker thread it is
                // queued there.
                if (SwingUtilities.isEventDispatchThread()) {
                    tableModel.fireTableStructureChanged();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            tableModel.fireTableStructureChanged();
                        }
                    });
                }
                // Without a header the first record is data, so it becomes the first row instead
                // of being lost.
                if (!prop.isHeaderInDataFile()) {
                    // add first data row
                    newRecord(headers);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (prop.isHeaderInDataFile()) {
            try {
                // Columns are already configured, so the header record is consumed here to keep it
                // out of the table.
                reader.readHeaders(); // not a data row
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        while (true) {
            try {
                // Stops on cancel, at end of input, or at the first IO error; rows already read
                // remain.
                if (cancel || !reader.readRecord()) {
                    break;
                }
                newRecord(reader.getValues());
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        reader.close();
        // Queued with invokeLater after every row posted by newRecord, so it runs only after those
        // rows are in the model.
        if (SwingUtilities.isEventDispatchThread()) {
            finishedLoadingData();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    finishedLoadingData();
                }
            });
        }
    }
    
    /**
     * Sizes the columns to the loaded data, then either puts up the license overlay or hides the
     * progress overlay, and lays out the root pane again.
     */
    private void finishedLoadingData() {
        tableAdapter.packTable();
        // a valid license has no license glass pane, so just hide the progress
        if (licenseGlassPane != null) {
            mainContainer.setGlassPane(licenseGlassPane);
            licenseGlassPane.setVisible(true);
        } else {
            progressGlassPane.setVisible(false);
        }
        mainContainer.getRootPane().revalidate();
    }

    /**
     * Moves the progress bar forward in whole percents and appends one row, converting each field
     * with its column's stringToValue.
     */
    private void newRecord(String[] values) {
        // modify progress bar
        if (stepSize > 0) {
            // Example: with stepSize 2.5, recordIndex going from 4 to 5 gives 1 then 2, so
            // setProgress(2) is sent; going from 3 to 4 gives 1 both times and nothing is sent.
            int prevValue = (int) (recordIndex / stepSize);
            recordIndex++;
            int currValue = (int) (recordIndex / stepSize);
            if (currValue > prevValue) {
                progressGlassPane.setProgress(currValue);
            }
        }
        // add new row
        final Object[] vector = new Object[prop.getColumns().size()];
        int min = Math.min(vector.length, values.length);
        for (int i = 0; i < min; i++) {
            vector[i] = ((Column) prop.getColumns().get(i)).stringToValue(values[i]);
        }
        // The row number is read when the row is actually added on the event thread, so queued
        // rows get consecutive numbers in the order they were added.
        if (SwingUtilities.isEventDispatchThread()) {
            tableModel.addRow(new Row(tableModel.getRowCount(), vector));
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tableModel.addRow(new Row(tableModel.getRowCount(), vector));
                }
            });
        }
    }

    /**
     * The sorter sits between the model and the JTable, so sorting reorders the view without
     * touching the model. It must run after mainContainer is set; the progress overlay becomes the
     * glass pane.
     */
    private void initGUI() {
        mainContainer.getContentPane().setLayout(new BorderLayout());
        // table
        tableModel = new DBTableModel(prop.getColumns());
        tableSorter = new TableSorter(tableModel);
        table = new JTable(tableSorter);
        tableAdapter = new TableAdapter(table, tableModel);
        // Cells whose column class is Link are drawn by LinkRenderer.
        table.setDefaultRenderer(Link.class, new LinkRenderer());
        JScrollPane pane = new JScrollPane(table);
        pane.getViewport().setBackground(Color.WHITE);
        mainContainer.getContentPane().add(createToolBar(), BorderLayout.NORTH);
        // add components
        mainContainer.getContentPane().add(pane, BorderLayout.CENTER);
        // add glass pane
        progressGlassPane = new ProgressGlassPane();
        mainContainer.setGlassPane(progressGlassPane);

    }

    /**
     * The sort listener is shared: search and Show All call it after changing the visible rows, so
     * the current sort is applied again.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // sorting
        Vector v = new Vector();
        // A "No sort" entry heads the list, followed only by columns marked visible.
        Column nosortColumn = new Column("No sort");
        v.add(nosortColumn);
        for (int i = 0; i < prop.getColumns().size(); i++) {
            Column c = (Column) prop.getColumns().get(i);
            if (c.isVisible()) {
                v.add(c);
            }
        }
        JPanel sortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        final JComboBox combobox = new JComboBox(v);
        final JCheckBox checkbox = new JCheckBox("Ascending", true);
        final ActionListener sortListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Column c = (Column) combobox.getSelectedItem();
                // A column with a negative model index resets the view to model order instead of
                // sorting.
                if (c.getTableColumnModelIndex() < 0) {
                    tableSorter.reallocateIndexes();
                    tableSorter.fireTableDataChanged();
                } else {
                    tableSorter.sortByColumn(
                            c.getTableColumnModelIndex(), checkbox.isSelected());
                }
            }
        };
        combobox.addActionListener(sortListener);
        checkbox.addActionListener(sortListener);
        sortPanel.add(new JLabel("Sort by"));
        sortPanel.add(combobox);
        sortPanel.add(checkbox);
        
        toolBar.add(sortPanel);
        toolBar.addSeparator();
        
        // searching
        final JTextField tfSearch = new JTextField(20);
        ActionListener searchListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The match ignores case and surrounding blanks; empty text clears the filter
                // exactly as Show All does.
                String search = tfSearch.getText().trim().toLowerCase();
                if (search.length() == 0) {
                   tableModel.setVisibleRowIndex(null);
                   tableSorter.reallocateIndexes();
                   sortListener.actionPerformed(new ActionEvent(this, 0, null));
                } else {
                    List indexes = new ArrayList();
                    // iterate over all values and test against the search string
                    for (int i = 0; i < tableModel.getModelRowCount(); i++) {
                        for (int j = 0; j < tableModel.getColumnCount(); j++) {
                            Object value = tableModel.getModelValueAt(i, j);
                            if (value == null) {
                                continue;
                            }
                            if (value.toString().toLowerCase().indexOf(search) > -1) {
                                indexes.add(new Integer(i));
                                break;
                            }
                        }
                    }
                    // set only the search results
                    int[] visibleIndexes = new int[indexes.size()]; 
                    for (int i = 0; i < visibleIndexes.length; i++) {
                        visibleIndexes[i] = ((Integer) indexes.get(i)).intValue();
                    }
                    // Only these model rows stay visible; the sorter rebuilds its index map, then
                    // the current sort is applied again.
                    tableModel.setVisibleRowIndex(visibleIndexes);
                    tableSorter.reallocateIndexes();
                    sortListener.actionPerformed(new ActionEvent(this, 0, null));
                }
            }
        };
        tfSearch.addActionListener(searchListener);
        JButton bSearch = new JButton("Search");
        bSearch.addActionListener(searchListener);

        JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        toolBar.add(tfSearch);
        searchPanel.add(bSearch);
        JButton bShowAll = new JButton("Show All");
        bShowAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tableModel.setVisibleRowIndex(null);
                tableSorter.reallocateIndexes();
                sortListener.actionPerformed(new ActionEvent(this, 0, null));
            }
        });
        searchPanel.add(bShowAll);
        toolBar.add(searchPanel);
        
        toolBar.addSeparator();
        // about
        toolBar.add(new AbstractAction("About DBApplet", new ImageIcon(
                Application.class.getResource("icons/about.png"))) {
            public void actionPerformed(ActionEvent e) {
                String[] options = {"Database Applet online", "Close"};
                int ret = JOptionPane.showOptionDialog(
                        mainContainer.getRootPane(),
                        "<html>Database Applet version 1.0<br>" +
                        "Copyright &copy; 2007 www.vendor.example</html>", "About",
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                        options, options[1]);
                // showOptionDialog returns the index of the chosen button, so 0 (equal to
                // YES_OPTION) means the first one; a page opens only when running as an applet.
                if (ret == JOptionPane.YES_OPTION && applet != null) {
                    try {
                        applet.getAppletContext().showDocument(new URL(
                                "http://www.vendor.example/dbapplet"), "_blank");
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        return toolBar;
    }

    /**
     * Runs the viewer as a desktop window: it is 800x600, centred, and closing it exits the JVM.
     * The license overlay is created here unconditionally, so after loading it always replaces the
     * progress overlay. Call this on the event thread before parseData.
     */
    public void showFrame(JFrame mainFrame) {
        this.mainContainer = mainFrame;
        ImageIcon logo = new ImageIcon(Application.class.getResource("icons/server_client.png"));
        mainFrame.setIconImage(logo.getImage());
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        initGUI();
        tableAdapter.setShowDocumentHandler(new ApplicationShowDocument());
        mainFrame.pack();
        mainFrame.setSize(800, 600);
        // center the frame
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();//get the screen
        Dimension size = mainFrame.getSize();
        // Example: on a 1280x1024 screen the frame is placed at (240, 212).
        mainFrame.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
        mainFrame.setVisible(true);

        // license glass pane 
        Action buyAction = new AbstractAction("Buy License") {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Opens the purchase page in the system browser; any failure is only printed.
                    Desktop.getDesktop().browse(new URI("http://www.vendor.example/dbapplet/buy.jsp"));
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (URISyntaxException e1) {
                    e1.printStackTrace();
                }
            }
        };
        mainContainer.getGlassPane().setVisible(true);
        licenseGlassPane = new LicenseGlassPane(
                "localhost", buyAction, mainFrame.getSize());
    }

    /**
     * Runs the viewer in an applet. Links open through the applet context, and the license overlay
     * is prepared only when the configured key does not match the one derived from the code base
     * host.
     */
    public void showApplet(final JApplet applet) {
        this.applet = applet;
        this.mainContainer = applet;
        Action buyAction = new AbstractAction("Buy License") {
            public void actionPerformed(ActionEvent e) {
                try {
                    applet.getAppletContext().showDocument(new URL(
                            "http://www.vendor.example/dbapplet/buy.jsp?host=" +
                            applet.getCodeBase().getHost()), "_blank");
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }
            }
        };
        initGUI();
        tableAdapter.setShowDocumentHandler(new AppletShowDocument(applet));
        // Walks up the parents to the enclosing Frame or Dialog and packs it.
        Window w = getWindowForComponent(mainContainer.getContentPane());
        w.pack();
        mainContainer.getGlassPane().setVisible(true);
        if (!checkLicense(applet)) {
            licenseGlassPane = new LicenseGlassPane(
                    applet.getCodeBase().getHost(), buyAction,
                    mainContainer.getContentPane().getSize());
        }
    }

    /**
     * Builds the expected key from the code base host. A fixed prefix plus the upper-cased host is
     * Base64-encoded, then the second half is placed before the first; with an odd length, the
     * first half is the shorter one.
     */
    private String createLicense(Applet applet) {
        URL url = applet.getCodeBase();
        String input = "DBAPPLET1" + url.getHost().toUpperCase();
        String output = Base64.encode(input);
        int center = output.length() / 2;
        String s1 = output.substring(0, center);
        String s2 = output.substring(center);
        return s2 + s1;
    }
    
    /**
     * A missing or empty key fails at once; otherwise the key must match the derived one exactly,
     * case included.
     */
    private boolean checkLicense(Applet applet) {
        if (prop.getLicenseKey() == null || prop.getLicenseKey().length() == 0) {
            return false;
        }
        String license = createLicense(applet);
        if (prop.getLicenseKey().equals(license)) {
            return true;
        }
        return false;
    }

    /**
     * Climbs parent links until a Frame or Dialog is found; a component with no such ancestor ends
     * at JOptionPane's shared root frame.
     */
    public static Window getWindowForComponent(Component parentComponent)
            throws HeadlessException {
        if (parentComponent == null) {
            return JOptionPane.getRootFrame();
        }
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
            return (Window) parentComponent;
        }
        return getWindowForComponent(parentComponent.getParent());
    }

    /**
     * Standalone entry point. It fixes eight columns for a data file with a header and builds the
     * window on the event thread. The file in the working directory is then parsed on a separate
     * thread so the window stays responsive.
     */
    public static void main(String[] args) throws Exception {
        DBProperties prop = new DBProperties();
        prop.setDataFileName("data.csv");
        prop.setDelimiter(',');
        prop.setHeaderInDataFile(true);
        List columns = new ArrayList();
        Column c = new Column(0, "Accession", Link.class);
        c.setBaseRef("http://www.uniprot.org/entry/");
        columns.add(c);
        columns.add(new Column(1, "Entry", String.class));
        columns.add(new Column(2, "Name", String.class));
        columns.add(new Column(3, "Mass", Double.class));
        columns.add(new Column(4, "pI", Double.class));
        columns.add(new Column(5, "Organism common", String.class));
        columns.add(new Column(6, "Organism scientific", String.class));
        columns.add(new Column(7, "Sequence length", Integer.class));
        prop.setColumns(columns);
        
        final Application app = new Application(prop);
        final JFrame mainFrame = new JFrame("DBApplet");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                app.showFrame(mainFrame);
                Thread t = new Thread(new Runnable() {
                   public void run() {
                       try {
                           app.parseData(new FileReader(
                                   System.getProperty("user.dir") +
                                   File.separator + "data.csv"));
                       } catch (FileNotFoundException e) {
                           e.printStackTrace();
                           // On a missing file, the progress overlay is hidden and the error text
                           // is shown.
                           mainFrame.getGlassPane().setVisible(false);
                           JOptionPane.showMessageDialog(mainFrame, e.toString());
                       }
                   }
                });
                t.start();
            }
        });
    }
}
