/*
 * Binds ProviderOptionsActivity's annotated fields to the views of a layout and wires its click
 * handlers, following ButterKnife's Unbinder contract. The one-argument constructor binds against
 * the window's decor view; the two-argument one looks up each view by id, stops with an error on a
 * missing required view, and attaches debouncing click listeners to the five clickable rows. It
 * keeps those five views so that unbind can detach their listeners after nulling every bound field
 * of the activity.
 */
package br.com.dordazo.bee.views.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProviderOptionsActivity_ViewBinding implements Unbinder
{
    /**
     * Activity being bound; unbind sets it to null, which is what makes a second unbind throw.
     */
    private ProviderOptionsActivity target;

    /**
     * Views that received click listeners, kept here because unbind nulls the activity's fields
     * before removing the listeners.
     */
    private View layoutAddPropertyView;
    private View layoutReportActivityView;
    private View layoutMyMessagesView;
    private View layoutVideoView;
    private View layoutNotificationsView;

    @UiThread
    public ProviderOptionsActivity_ViewBinding ( ProviderOptionsActivity target )
    {
        // The decor view holds the content only after setContentView, which
        // ProviderOptionsActivity calls before binding.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public ProviderOptionsActivity_ViewBinding ( final ProviderOptionsActivity target, View source )
    {
        this.target = target;

        View view;
        // A required lookup throws when the id is absent or the view has another type; the quoted
        // text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType( source, R.id.toolbar, "field 'toolbar'", Toolbar.class );
        view = Utils.findRequiredView( source, R.id.layoutAddProperty, "field 'layoutAddProperty' and method 'onAddClick'" );
        target.layoutAddProperty = Utils.castView( view, R.id.layoutAddProperty, "field 'layoutAddProperty'", LinearLayout.class );
        layoutAddPropertyView = view;
        // The debouncing listener ignores clicks that follow another too closely, so a quick
        // double tap triggers onAddClick once.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onAddClick();
            }
        } );
        target.txtAddProperty = Utils.findRequiredViewAsType( source, R.id.txtAddProperty, "field 'txtAddProperty'", TextView.class );
        view = Utils.findRequiredView( source, R.id.layoutReportActivity, "field 'layoutReportActivity' and method 'onReportClick'" );
        target.layoutReportActivity = Utils.castView( view, R.id.layoutReportActivity, "field 'layoutReportActivity'", LinearLayout.class );
        layoutReportActivityView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onReportClick();
            }
        } );
        target.txtReportActivity = Utils.findRequiredViewAsType( source, R.id.txtReportActivity, "field 'txtReportActivity'", TextView.class );
        view = Utils.findRequiredView( source, R.id.layoutMyMessages, "field 'layoutMyMessages' and method 'onMessagesClick'" );
        target.layoutMyMessages = Utils.castView( view, R.id.layoutMyMessages, "field 'layoutMyMessages'", LinearLayout.class );
        layoutMyMessagesView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onMessagesClick();
            }
        } );
        target.txtMyMessages = Utils.findRequiredViewAsType( source, R.id.txtMyMessages, "field 'txtMyMessages'", TextView.class );
        view = Utils.findRequiredView( source, R.id.layoutVideo, "field 'layoutVideo' and method 'onVideoClick'" );
        target.layoutVideo = Utils.castView( view, R.id.layoutVideo, "field 'layoutVideo'", LinearLayout.class );
        layoutVideoView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onVideoClick();
            }
        } );
        target.txtVideo = Utils.findRequiredViewAsType( source, R.id.txtVideo, "field 'txtVideo'", TextView.class );
        // The error text here names only the click method, yet the view is still cast and stored
        // in layoutNotifications on the next line.
        view = Utils.findRequiredView( source, R.id.layoutNotifications, "method 'onCloseCustomOptionMenu'" );
        target.layoutNotifications = Utils.castView( view, R.id.layoutNotifications, "field 'layoutNotifications'", LinearLayout.class );
        layoutNotificationsView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onCloseCustomOptionMenu();
            }
        } );
        target.imgArrowNotification = Utils.findRequiredViewAsType( source, R.id.imgArrowNotification, "field 'imgArrowNotification'", ImageView.class );
        target.layoutContentNotification = Utils.findRequiredViewAsType( source, R.id.layoutContentNotification, "field 'layoutContentNotification'", LinearLayout.class );
        // The only optional lookup: if the layout lacks this id the field stays null instead of
        // throwing.
        target.rvNotifications = Utils.findOptionalViewAsType( source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class );
        target.txtTitleNotifications = Utils.findRequiredViewAsType( source, R.id.txtTitleNotifications, "field 'txtTitleNotifications'", TextView.class );
    }

    @Override
    public void unbind ()
    {
        ProviderOptionsActivity target = this.target;
        // Clearing target before anything else makes any later unbind fail at this check.
        if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.toolbar = null;
        target.layoutAddProperty = null;
        target.txtAddProperty = null;
        target.layoutReportActivity = null;
        target.txtReportActivity = null;
        target.layoutMyMessages = null;
        target.txtMyMessages = null;
        target.layoutVideo = null;
        target.txtVideo = null;
        target.layoutNotifications = null;
        target.imgArrowNotification = null;
        target.layoutContentNotification = null;
        target.rvNotifications = null;
        target.txtTitleNotifications = null;

        // Listeners are removed through the saved view references, since the activity's fields
        // were nulled just above.
        layoutAddPropertyView.setOnClickListener( null );
        layoutAddPropertyView = null;
        layoutReportActivityView.setOnClickListener( null );
        layoutReportActivityView = null;
        layoutMyMessagesView.setOnClickListener( null );
        layoutMyMessagesView = null;
        layoutVideoView.setOnClickListener( null );
        layoutVideoView = null;
        layoutNotificationsView.setOnClickListener( null );
        layoutNotificationsView = null;
    }
}
