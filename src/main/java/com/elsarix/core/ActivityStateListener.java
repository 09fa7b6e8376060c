package com.elsarix.core;

/**
 * Base of the controllers that follow the host activity's state. The controllers in this build
 * use none of it yet.
 */
public abstract class ActivityStateListener
{
}
