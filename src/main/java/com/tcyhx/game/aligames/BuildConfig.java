package com.tcyhx.game.aligames;

public final class BuildConfig
{
    public static final boolean DEBUG = true;
}
