package cn.selnorex.ota

/**
 * The update of the watch's Apollo chip; [isStop] ends a running transfer.
 */
object OtaApolloCommand {
    /**
     * This is a single flag for the whole process, because the holder is an object.
     */
    var isStop = false
}
