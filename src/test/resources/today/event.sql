-- Today's sessions for the Today screen, relative to the time the data is installed (times in UTC,
-- the schedule's default zone): one all day (featured), one under way, one later today (featured),
-- one already over and one tomorrow.
INSERT INTO venue (serial, name, subtitle) VALUES (10, 'Main Hall', 'Level 1'), (11, 'Room B', 'Level 2');
INSERT INTO event (serial, name, subtitle, time_start, time_stop, venue, details_display_type, rank) VALUES
 (1, 'Community Lounge', 'Open all day', datetime('now', 'start of day'), datetime('now', 'start of day', '+1 day', '-1 second'), 10, 'agenda_item', 1),
 (2, 'Live Speedrun', NULL, max(datetime('now', '-30 minutes'), datetime('now', 'start of day')), min(datetime('now', '+30 minutes'), datetime('now', 'start of day', '+1 day', '-2 seconds')), 11, 'agenda_item', NULL),
 (3, 'Creator Panel', NULL, min(datetime('now', '+1 hours'), datetime('now', 'start of day', '+1 day', '-4 seconds')), datetime('now', 'start of day', '+1 day', '-3 seconds'), 10, 'agenda_item', 2),
 (4, 'Breakfast Meetup', NULL, datetime('now', '-3 hours'), datetime('now', '-2 hours'), 11, 'agenda_item', 3),
 (5, 'Tomorrow Keynote', NULL, datetime('now', 'start of day', '+1 day', '+9 hours'), datetime('now', 'start of day', '+1 day', '+10 hours'), 10, 'agenda_item', 4);
