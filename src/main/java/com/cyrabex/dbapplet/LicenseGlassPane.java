/*
 * Builds the overlay shown when the host has no valid license: a pale yellow box, centred by the
 * grid bag layout, holding a message that names the host and a button driven by the given purchase
 * action.
 */
package com.cyrabex.dbapplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shown over the table when there is no valid license for the host.
 */
public class LicenseGlassPane extends JPanel {

    public LicenseGlassPane(String host, Action buyAction, Dimension size) {
        super(new GridBagLayout());
        // Not opaque, so the content below stays visible around the box.
        setOpaque(false);
        setSize(size);
        JPanel box = new JPanel();
        box.setBackground(new Color(255, 255, 225));
        box.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        box.add(new JLabel("No valid license for host: " + host));
        box.add(new JButton(buyAction));
        add(box);
    }
}
