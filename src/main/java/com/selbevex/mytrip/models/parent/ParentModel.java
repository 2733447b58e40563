package com.selbevex.mytrip.models.parent;

/**
 * Base of the server's responses. It has no fields, so a call typed ParentModel only tells
 * success from failure.
 */
public class ParentModel {
}
