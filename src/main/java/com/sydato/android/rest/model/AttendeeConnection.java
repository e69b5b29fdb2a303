/*
 * A server user type that adds no fields to User.
 */
package com.sydato.android.rest.model;

public class AttendeeConnection extends User {
}
