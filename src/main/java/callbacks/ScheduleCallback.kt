package callbacks

/** Told of a scheduling's outcome; the caller hands it in. */
interface ScheduleCallback
