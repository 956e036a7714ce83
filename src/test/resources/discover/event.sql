INSERT INTO attendee_journey_checklist (id, title, sort_order) VALUES ('journey', 'Your first day', 1);
INSERT INTO attendee_journey_activity (id, checklist_id, title, subtitle, description, picture_url, location_id, location_name, time, end_time, context_title, action_title, action_link, sort_order) VALUES
 ('a1', 'journey', 'Visit the expo hall', 'Hall B', 'Meet the exhibitors and collect your badge ribbon.', '', 3, 'Hall B', '10:00', NULL, 'Expo', 'Open the floor map', '/deepmap?map_region_id=3', 1),
 ('a2', 'journey', 'Watch the keynote', 'Main stage', 'The opening keynote with the year''s announcements.', '', 1, 'Main stage', '09:00', NULL, 'Keynote', 'See the session', '/index?serial=1', 2),
 ('a3', 'journey', 'Pick up your swag', 'Registration desk', 'Bags are handed out until the doors open.', '', 2, 'Registration', '08:00', 1000, '', '', '', 3);
