package ru.cynetra.logger

import java.io.File

/**
 * Where [Logger] keeps its files: one file a day, log_yyyy-MM-dd.txt, in [logsDir].
 */
class LoggerSettings(val logsDir: File)
