/*
 * Covers the window with a translucent white layer and a centred progress bar showing a loading
 * label; both setters queue their change on the event thread, so a loading thread may call them.
 */
package com.cyrabex.dbapplet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Covers the window with a progress bar while the data loads.
 */
public class ProgressGlassPane extends JPanel {
    private JProgressBar progressBar = new JProgressBar(0, 100);

    public ProgressGlassPane() {
        super(new GridBagLayout());
        setOpaque(false);
        progressBar.setString("Loading data...");
        progressBar.setStringPainted(true);
        add(progressBar);
        // the window is not usable while loading
        addMouseListener(new MouseAdapter() {
        });
    }

    protected void paintComponent(Graphics g) {
        // Alpha 160 of 255 leaves the content visible but faded, because the panel is not opaque
        // and the content is painted first.
        g.setColor(new Color(255, 255, 255, 160));
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * @param progress 0..100, may be called from any thread
     */
    public void setProgress(final int progress) {
        // Swing components belong to the event thread, so the value is queued there instead of
        // being set directly.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setValue(progress);
            }
        });
    }

    public void setIndeterminate(final boolean indeterminate) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(indeterminate);
            }
        });
    }
}
