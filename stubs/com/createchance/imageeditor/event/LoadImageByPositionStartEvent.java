// Part of the image editor engine stand-in (see IEManager).
package com.createchance.imageeditor.event;

public class LoadImageByPositionStartEvent {
}
