/*
 * Resolves layout and view ids from their resource names in the app's own package through
 * Resources.getIdentifier, which gives 0 when no such resource exists.
 */
package com.MyUtils;

import android.content.Context;

public class ViewUtils
{
    public static int getLayout(Context context, String name)
    {
        return getResource(context, name, "layout");
    }

    public static int getId(Context context, String name)
    {
        return getResource(context, name, "id");
    }

    private static int getResource(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
