/*
 * Modal About dialog on a parent frame, showing two lines of text stacked above an ok button that
 * closes it.
 */
package uk.org.veldeno.dmr.applets.maze;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class AboutDialog extends Dialog {

public AboutDialog( Frame parent, String s1, String s2 ) {
	super( parent, "About", true );
 	Panel p1 = new Panel();
	p1.setBackground( Color.lightGray );
	p1.add( new Label( s1 ) );
	Panel p2 = new Panel();
	p2.setBackground( Color.lightGray );
	p2.add( new Label( s2 ) );
	Panel p3 = new Panel();
	p3.setLayout( new BorderLayout() );
	p3.setBackground( Color.lightGray );
	p3.add( "North", p1 );
	p3.add( "South", p2 );
	Panel p4 = new Panel();
	p4.setBackground( Color.lightGray );
	p4.add( new Button( "ok" ) );
	this.add( "North", p3 );
	this.add( "South", p4 );
	this.pack();
}

/**
 * AWT 1.0 button actions carry the button label as arg, so an action labelled ok hides and
 * disposes the dialog, and every other event goes to Dialog.
 */
public boolean handleEvent( Event e ) {
	if ( e.id == Event.ACTION_EVENT ) {
		if ( ((String)e.arg).equals( "ok" ) ) {
			this.hide(); this.dispose(); return true;
		}
	}
	return super.handleEvent( e );
}

} // class AboutDialog
