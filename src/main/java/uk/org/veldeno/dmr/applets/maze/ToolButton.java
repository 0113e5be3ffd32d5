/*
 * Draws a labelled, rounded-rectangle button on an AWT canvas and switches it between three looks
 * as the mouse enters, leaves, presses and releases. Border, label and background colours are kept
 * per state; the constructors fill them, the mouse handlers set the state and background, and
 * paint picks colours by state. Label size comes from font metrics when the component joins a
 * container and again on each label or font change, and the preferred and minimum sizes are
 * derived from it. A press followed by a release on the button posts an ACTION_EVENT carrying the
 * label.
 */
package uk.org.veldeno.dmr.applets.maze;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ToolButton extends Canvas {
	/* state of a button the mouse is not over */
	public static final int INERT	 = 0;

	/* state of a button the mouse is over */
	public static final int ACTIVE	 = 1;

	/* state of a pressed button */
	public static final int PRESSED	 = 2;

	/* a predefined colour combination for this button */
	public static final int FORMAL = 100;
	/* a predefined colour combination for this button */
	public static final int REDGREEN = 101;
	/* a predefined colour combination for this button */
	public static final int PASTEL = 102;

	private String label;
	/**
	 * Width and height stay 0 until measure succeeds, so until then both size methods return their
	 * floor values.
	 */
	private int label_width;
	private int label_height;

	private Color inert_border_color;
	private Color active_border_color;
	private Color pressed_border_color;

	private Color inert_label_color;
	private Color active_label_color;
	private Color pressed_label_color;

	private Color inert_back_color;
	private Color active_back_color;
	private Color pressed_back_color;

	/**
	 * Holds INERT, ACTIVE or PRESSED; the switches in paint have no default branch, so any other
	 * value leaves the previous Graphics colour in use.
	 */
	private int	state;

	/** Parametric constructor */
	public ToolButton(
			String			label,
			Color			inert_border_color,
			Color			active_border_color,
			Color			pressed_border_color,
			Color			inert_label_color,
			Color			active_label_color,
			Color			pressed_label_color,
			Color			inert_back_color,
			Color			active_back_color,
			Color			pressed_back_color
			) {
		this.label	= label;

		this.inert_border_color	 = inert_border_color;
		this.active_border_color	 = active_border_color;
		this.pressed_border_color = pressed_border_color;

		this.inert_label_color	 = inert_label_color;
		this.active_label_color	 = active_label_color;
		this.pressed_label_color	 = pressed_label_color;

		this.inert_back_color	 = inert_back_color;
		this.active_back_color	 = active_back_color;
		this.pressed_back_color	 = pressed_back_color;

		state	 = INERT;

		setBackground(inert_back_color);
		repaint();
	}

	/** A constructor with default colours */
	public ToolButton(String label)
	{
		this(
				label,
				Color.darkGray	 , Color.green  , Color.red	  ,
				Color.black	  , Color.red	  , Color.red	  ,
				Color.lightGray , Color.lightGray , Color.darkGray
		);
	}

	/** A constructor based on predefined styles */
	public ToolButton(String label, int style)
	{
		// The default-colour constructor runs first, so a style other than the three presets keeps
		// the default colours; the background is set again because the chained call used the
		// default inert colour.
		this( label );

		switch(style) {
		case FORMAL:
			inert_border_color	 = Color.lightGray;
			active_border_color	 = Color.lightGray;
			pressed_border_color  = Color.lightGray;

			inert_label_color	 = Color.black;
			active_label_color	 = Color.black;
			pressed_label_color	 = Color.white;

			inert_back_color	 = Color.lightGray;
			active_back_color	 = Color.white;
			pressed_back_color	 = Color.black;
			break;

		case REDGREEN:
			inert_border_color	 = Color.red;
			active_border_color	 = Color.green;
			pressed_border_color  = Color.green;

			inert_label_color	 = Color.green;
			active_label_color	 = Color.red;
			pressed_label_color	 = Color.green;

			inert_back_color	 = Color.black;
			active_back_color	 = Color.black;
			pressed_back_color	 = Color.red;
			break;

		case PASTEL:
			inert_border_color	 = Color.blue;
			active_border_color	 = Color.cyan;
			pressed_border_color  = Color.blue;

			inert_label_color	 = Color.black;
			active_label_color	 = Color.black;
			pressed_label_color	 = Color.black;

			inert_back_color	 = Color.yellow;
			active_back_color	 = Color.yellow;
			pressed_back_color	 = Color.green;
			break;
		}

		setBackground(inert_back_color);
		repaint();
	}

	public synchronized void addNotify()
	{
		super.addNotify();
		// Measuring after super.addNotify sizes the label with the font the component has once it
		// is placed in a container.
		measure();
	}

	/** Accessor */
	public String getLabel() {
		return(label);
	}

	/** Mutator */
	public void setLabel(String label) {
		this.label = label;
		measure();
		repaint();
	}

	/** Override */
	public void setFont(Font f)
	{
		super.setFont(f);
		measure();
		repaint();
	}

	/** Compute the size of the label in the current font */
	protected void measure() {
		FontMetrics fm = getFontMetrics( getFont() );
		// With no metrics the earlier label sizes are kept unchanged.
		if (fm == null)
			return;

		label_height	 = fm.getHeight();
		label_width	  = fm.stringWidth(label);
	}

	public Dimension preferredSize() {
		// For a label 50 wide and 15 high this gives 58 by 30, because the height of 21 is raised
		// to the floor of 30.
		return new Dimension(
				Math.max(label_width + 8, 30),
				Math.max(label_height + 6, 30)
		);
	}

	public Dimension minimumSize() {
		// The same 50 by 15 label gives 54 by 21 here.
		return new Dimension(
				Math.max(label_width + 4, 20),
				Math.max(label_height + 6, 20)
		);
	}

	public boolean mouseEnter(Event e, int x, int y) {
		state	 = ACTIVE;
		setBackground(active_back_color);
		repaint();
		return(false);
	}

	public boolean mouseExit(Event e, int x, int y) {
		state	 = INERT;
		setBackground(inert_back_color);
		repaint();
		return(false);
	}

	public boolean mouseDown(Event e, int x, int y) {
		// Presses with any modifier flag set leave the state untouched and so never lead to an
		// action.
		if (e.modifiers != 0)
			return(false);

		state	 = PRESSED;
		setBackground(pressed_back_color);
		repaint();
		return(false);
	}

	public boolean mouseUp(Event e, int x, int y) {
		// Only a release that follows a press here fires; mouseExit resets the state to INERT, so
		// dragging off the button before releasing cancels the action.
		if (state != PRESSED)
			return(false);

		state	 = ACTIVE;
		setBackground(active_back_color);
		repaint();
		// The label is the event argument, so receivers tell buttons apart by their text.
		postEvent( new Event(this, Event.ACTION_EVENT, label) );
		return(false);
	}

	public void update(){
	}   

	/** Override */
	public void paint(Graphics g)
	{
		// Draw border
		switch(state) {
		case INERT:
			g.setColor( inert_border_color );
			break;
		case ACTIVE:
			// The active border is drawn one shade darker than the configured colour.
			g.setColor( active_border_color.darker() );
			break;
		case PRESSED:
			g.setColor( pressed_border_color );
			break;
		}
		// Subtracting 1 keeps the right and bottom edges inside the canvas.
		g.drawRoundRect(0, 0, size().width - 1, size().height - 1, 2, 2);

		// Add a cute shadow
		if (state == ACTIVE) {
			// The shadow lines sit two pixels in from the right and bottom edges and reuse the
			// border colour just set.
			g.drawLine(size().width - 3, 1	 , size().width - 3, size().height - 3);
			g.drawLine(1	 , size().height - 3, size().width - 3, size().height - 3);
		}

		// Draw label
		switch(state) {
		case INERT:
			g.setColor( inert_label_color );
			break;
		case ACTIVE:
			g.setColor( active_label_color );
			break;
		case PRESSED:
			g.setColor( pressed_label_color );
			break;
		}
		// Centred horizontally: canvas 80 wide and label 50 gives x = 15; canvas 30 high and label
		// height 14 gives a baseline of 15 + 7 - 1 = 21.
		g.drawString(
				label,
				(size().width - label_width) / 2,
				size().height / 2 + label_height / 2 - 1
		);
	}
}
