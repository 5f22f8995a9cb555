package spherical

/** The queue of timed rotations kept beside the orientation matrices. */
class RotationQueue
