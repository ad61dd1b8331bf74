package app.models;

/**
 * One notification of the NotificationService reply (an item of responseParameter.RESULT),
 * shown as a row of NotificationAdapter.
 */
public class NotificationModel {
    public String notificationId, title, desc, date, fromVPA, toVPA;
}
