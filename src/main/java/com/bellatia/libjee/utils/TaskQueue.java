package com.bellatia.libjee.utils;

import java.util.Vector;

/**
 * The download queue; callers lock the download thread around it.
 */
final class TaskQueue extends Vector<Object> {
}
