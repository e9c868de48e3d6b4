package br.com.dordazo.bee.views.base;

/**
 * Base of the list screens that also work without a connection (apiaries, lots, pulverizations,
 * chats). They read their stored records when offline and use only BaseActivity's members.
 */
public abstract class BaseActivityOffline extends BaseActivity {
}
