-- The attendee-list database: the tables and columns the app's queries name.
CREATE TABLE IF NOT EXISTS attendee (
    serial INTEGER PRIMARY KEY,
    original_serial TEXT,
    name TEXT
);
